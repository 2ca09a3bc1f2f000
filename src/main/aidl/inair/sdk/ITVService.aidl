package inair.sdk;

import inair.gui.ITransformable;

/**
 * The device's TV service: lock hands out the screen root, or null while it is taken.
 */
interface ITVService {
    ITransformable lock();
    void unlock();
}
