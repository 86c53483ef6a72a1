// Stand-in for SpeedView 1.x (com.github.anastr:speedviewlib, not served here): a plain view that draws
// nothing and keeps the speed and settings it was given.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SpeedView extends View {
    private float speed;
    private float maxSpeed = 100f;
    private String unit = "Km/h";
    /**
     * Only stored here; with it set, the real gauge keeps shaking its needle around the speed.
     */
    private boolean withTremble = true;
    private int markColor;
    private int centerCircleColor;
    private int lowSpeedColor;
    private int mediumSpeedColor;
    private int highSpeedColor;

    public SpeedView(Context context) {
        super(context);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Moves to the speed at once (the stand-in does not animate); kept within [0, maxSpeed]. */
    public void speedTo(float speed) {
        setSpeedAt(speed);
    }

    public void setSpeedAt(float speed) {
        this.speed = Math.max(0f, Math.min(maxSpeed, speed));
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setWithTremble(boolean withTremble) {
        this.withTremble = withTremble;
    }

    public boolean isWithTremble() {
        return withTremble;
    }

    public void setMarkColor(int markColor) {
        this.markColor = markColor;
    }

    public int getMarkColor() {
        return markColor;
    }

    public void setCenterCircleColor(int centerCircleColor) {
        this.centerCircleColor = centerCircleColor;
    }

    public int getCenterCircleColor() {
        return centerCircleColor;
    }

    public void setLowSpeedColor(int lowSpeedColor) {
        this.lowSpeedColor = lowSpeedColor;
    }

    public int getLowSpeedColor() {
        return lowSpeedColor;
    }

    public void setMediumSpeedColor(int mediumSpeedColor) {
        this.mediumSpeedColor = mediumSpeedColor;
    }

    public int getMediumSpeedColor() {
        return mediumSpeedColor;
    }

    public void setHighSpeedColor(int highSpeedColor) {
        this.highSpeedColor = highSpeedColor;
    }

    public int getHighSpeedColor() {
        return highSpeedColor;
    }
}
