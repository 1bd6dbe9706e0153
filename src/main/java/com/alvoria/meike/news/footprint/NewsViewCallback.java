/*
 * Declares no methods; implementers only mark themselves with this type.
 */
package com.alvoria.meike.news.footprint;

public interface NewsViewCallback {
}
