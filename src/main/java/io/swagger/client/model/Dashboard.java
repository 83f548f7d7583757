package io.swagger.client.model;

/**
 * Dashboard: only named as a body or result type by DashboardApi, whose method no code calls,
 * so it carries no fields.
 */
public class Dashboard {
}
