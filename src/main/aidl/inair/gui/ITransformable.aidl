package inair.gui;

/**
 * A render node that another process can move and fade: the screen root the TV service hands out.
 */
interface ITransformable {
    void setTransformMatrix(in float[] transformMatrix);
    void setAlpha(float alpha);
    float getAlpha();
    float[] getTransformMatrix();
}
