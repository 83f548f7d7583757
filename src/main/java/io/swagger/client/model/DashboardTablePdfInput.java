package io.swagger.client.model;

/**
 * DashboardTablePdfInput: only named as a body or result type by DashboardApi, whose method no code calls,
 * so it carries no fields.
 */
public class DashboardTablePdfInput {
}
