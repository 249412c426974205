package obvovia.com.nitilpn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A tab page of ActivityMenuMain: a list of entries, each starting one screen.
 */
public abstract class FragmentMenu extends Fragment {

    abstract int layoutId();

    /**
     * Sets each entry of the page to start its screen.
     */
    abstract void addEntries(View layout);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(layoutId(), container, false);
        addEntries(layout);
        return layout;
    }

    /**
     * Makes the view with id start intent when tapped.
     */
    void entry(View layout, int id, final Intent intent) {
        layout.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }
}
