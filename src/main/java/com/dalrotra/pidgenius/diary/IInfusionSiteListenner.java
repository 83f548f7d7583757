/*
 * Declares an empty interface with no methods, so implementing it adds no behavior.
 */
package com.dalrotra.pidgenius.diary;

public interface IInfusionSiteListenner {
}
