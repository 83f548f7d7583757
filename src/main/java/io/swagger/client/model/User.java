package io.swagger.client.model;

/**
 * User: only named as a body or result type by UserApi.resetPassword, whose method no code calls,
 * so it carries no fields.
 */
public class User {
}
