package com.sydedex.mapapi;

import android.graphics.Canvas;

/**
 * 覆盖类型的抽象基类
 */
abstract class BaseOverlay extends Overlay {

    /**
     * 绘制覆盖对象
     */
    @Override
    public abstract boolean draw(Canvas canvas, MapView mapView,
            boolean shadow, long when);

}
