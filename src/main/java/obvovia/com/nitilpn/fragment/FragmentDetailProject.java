/*
 * Builds the project-detail text tab from the ProjectDetail in its "modelDetail" argument.
 * Html.fromHtml turns information.htmlDetail into styled text for the text view, and Picasso loads
 * information.image into the image view.
 */
package obvovia.com.nitilpn.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.ProjectDetail;

/**
 * ActivityProjectDetail's "รายละเอียดโครงการ" tab: the information image and its HTML text, from
 * the ProjectDetail passed under "modelDetail".
 */
public class FragmentDetailProject extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_detail_project, container, false);
        // The arguments must hold a serializable ProjectDetail under this key before the view is
        // created, and its information object and htmlDetail must be non-null, because both are
        // read straight away.
        ProjectDetail projectDetail = (ProjectDetail) getArguments().getSerializable("modelDetail");
        ((TextView) layout.findViewById(R.id.tv_detail)).setText(Html.fromHtml(projectDetail.information.htmlDetail));
        // An empty image string skips the Picasso call, so the image view keeps whatever the
        // layout gives it.
        if (!projectDetail.information.image.isEmpty()) {
            Picasso.with(getContext()).load(projectDetail.information.image).into((ImageView) layout.findViewById(R.id.image));
        }
        return layout;
    }
}
