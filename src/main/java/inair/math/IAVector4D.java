/*
 * Holds four mutable float components with plain getters and setters and no arithmetic.
 */
package inair.math;

public class IAVector4D {

    float xp;
    float yp;
    float zp;
    float wp;

    public IAVector4D(float xp, float yp, float zp, float wp) {
        this.xp = xp;
        this.yp = yp;
        this.zp = zp;
        this.wp = wp;
    }

    /**
     * Chains to the four-argument constructor with w = 0. The two-argument form chains here in
     * turn, so new IAVector4D(1, 2) gives (1, 2, 0, 0).
     */
    public IAVector4D(float xp, float yp, float zp) {
        this(xp, yp, zp, 0);
    }

    public IAVector4D(float xp, float yp) {
        this(xp, yp, 0);
    }

    /**
     * Sets all components to zero, the same result the shorter constructors give for their missing
     * components.
     */
    public IAVector4D() {
        this.xp = 0;
        this.yp = 0;
        this.zp = 0;
        this.wp = 0;
    }

    public float getXp() {
        return xp;
    }

    public void setXp(float xp) {
        this.xp = xp;
    }

    public float getYp() {
        return yp;
    }

    public void setYp(float yp) {
        this.yp = yp;
    }

    public float getZp() {
        return zp;
    }

    public void setZp(float zp) {
        this.zp = zp;
    }

    public float getWp() {
        return wp;
    }

    public void setWp(float wp) {
        this.wp = wp;
    }
}
