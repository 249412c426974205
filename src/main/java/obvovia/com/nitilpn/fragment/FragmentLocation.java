/*
 * Builds the location tab from the "modelDetail" ProjectDetail. Picasso loads imageMap into the
 * map image, the nearBy places are joined into one bulleted text block, and the map button fires
 * an ACTION_VIEW intent built from the location string.
 */
package obvovia.com.nitilpn.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.ProjectDetail;

/**
 * ActivityProjectDetail's "แผนที่โครงการ" tab: the map picture, the places nearby, and a button that
 * opens the project's map link.
 */
public class FragmentLocation extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_location, container, false);
        final ProjectDetail projectDetail = (ProjectDetail) getArguments().getSerializable("modelDetail");
        if (!projectDetail.imageMap.isEmpty()) {
            Picasso.with(getContext()).load(projectDetail.imageMap).into((ImageView) layout.findViewById(R.id.image_map));
        }
        StringBuilder nearBy = new StringBuilder();
        for (String place : projectDetail.nearBy) {
            // A newline goes before every place except the first, so ["A", "B"] becomes "• A\n• B"
            // with no trailing break. An empty list leaves the text empty.
            nearBy.append(nearBy.length() == 0 ? "" : "\n").append("• ").append(place);
        }
        ((TextView) layout.findViewById(R.id.tv_nearby)).setText(nearBy);
        layout.findViewById(R.id.btn_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // location is parsed into a URI only at tap time. If no installed app handles that
                // URI, startActivity throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(projectDetail.location)));
            }
        });
        return layout;
    }
}
