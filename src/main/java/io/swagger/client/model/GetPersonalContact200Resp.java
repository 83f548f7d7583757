package io.swagger.client.model;

/**
 * GetPersonalContact200Resp: only named as a body or result type by UseremergencyApi, whose method no code calls,
 * so it carries no fields.
 */
public class GetPersonalContact200Resp {
}
