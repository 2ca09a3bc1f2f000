package inair.example;

import android.graphics.Color;

import inair.data.ViewModel;

/** What one layer shows: its title, its panel's opacity and its picture's tint. */
public class LayerModel extends ViewModel {
    private final String title;
    private float opacity = 0.8f;

    public LayerModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
        notifyPropertyChanged("opacity");
    }

    public int getTint() {
        return Color.YELLOW;
    }
}
