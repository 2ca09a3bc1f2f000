/*
 * Activity whose root content view is a layered navigation view; each registered layer is added as
 * a fragment during initialization so its content attaches to that view. The debug home and end
 * buttons move the layers out and in, and destruction clears the layer list.
 */
package inair.app;

import android.app.FragmentTransaction;
import android.os.Bundle;

import inair.collection.ObservableCollection;
import inair.sdk.R;
import inair.view.UILayeredNavigationView;

public abstract class IALayeredNavigation extends IAActivity {

    public final void addLayer(IABaseLayeredItem layer) {
        // Null and duplicate layers are ignored; layers registered before initialization are added
        // as fragments in _onInitialize.
        if(layer == null || mLayers.contains(layer)) return;

        mLayers.add(layer);

        // Ignore if has not initialized
        if(!mInitialized) return;
    }

    final ObservableCollection<IABaseLayeredItem> mLayers = new ObservableCollection<>();
    UILayeredNavigationView mLayeredView = null;

    @Override
    void _onInitialize(Bundle savedInstanceState) {
        mLayeredView = new UILayeredNavigationView(this);
        // The layered view must be attached before the layer fragments are added, since each
        // layer's _parentView returns it.
        this._inAiRAttachRootView(mLayeredView);

        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();

        for(IABaseLayeredItem f : mLayers) {
            transaction.add(f, null);
        }
        transaction.commit();
    }

    @Override
    void _onDebugKeyPress(int idBtn) {

        if(idBtn == R.id.homeBtn) {
            mLayeredView.moveOut();
        } else if(idBtn == R.id.endBtn) {
            mLayeredView.moveIn();
        }
    }

    @Override
    void _onDestroy() {
        mLayers.clear();
    }
}
