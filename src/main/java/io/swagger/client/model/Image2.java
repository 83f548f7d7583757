package io.swagger.client.model;

/**
 * Image2: only named as a body or result type by MediaApi.deleteImage, whose method no code calls,
 * so it carries no fields.
 */
public class Image2 {
}
