package io.swagger.client.model;

/**
 * SearchByRange: only named as a body or result type by the getAllByDate calls of the HealthDiary*Api interfaces, whose method no code calls,
 * so it carries no fields.
 */
public class SearchByRange {
}
