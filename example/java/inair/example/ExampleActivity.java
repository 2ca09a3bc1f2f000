/*
 * Builds a layered navigation activity from two layers, named "Channels" and "Settings". Each
 * layer inflates R.layout.layer with its own LayerModel as the data context, and onInitialize adds
 * them in array order.
 */
package inair.example;

import android.os.Bundle;

import inair.app.IABaseLayeredItem;
import inair.app.IALayeredNavigation;

/** Two layers stacked along Z; the debug panel's home and end buttons move between them. */
public class ExampleActivity extends IALayeredNavigation {

    /**
     * This is package-visible so Launcher can reach each layer, its model and its inflated views.
     */
    final Layer[] layers = {new Layer(new LayerModel("Channels")), new Layer(new LayerModel("Settings"))};

    @Override
    public void onInitialize(Bundle bundle) {
        for (Layer layer : layers) {
            addLayer(layer);
        }
    }

    public static class Layer extends IABaseLayeredItem {
        final LayerModel model;

        Layer(LayerModel model) {
            this.model = model;
        }

        @Override
        public void onInitialize(Bundle bundle) {
            setAndBindRootContentView(R.layout.layer, model);
        }
    }
}
