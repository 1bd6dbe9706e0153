/*
 * Icon source kinds; NewsViewHelper.getResourceKind gives RES to any unmapped news kind.
 */
package com.alvoria.meike.news.footprint;

public enum NewsIconKind {
    DOT, RES, URLS, NULL;
}
