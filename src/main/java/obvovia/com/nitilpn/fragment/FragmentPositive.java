/*
 * Fills a project page from the ProjectDetail passed in the fragment arguments under
 * "modelDetail": name, HTML description, logo, main image, a grid of quick actions and a list of
 * outdoor facilities. The quick-action grid and four standalone buttons lead to the same three
 * kinds of intent: a phone call to a contact number, a view of the brochure link, or
 * ActivityProjectCalculate. Which grid items exist and which call and download buttons stay
 * visible are decided by the same empty checks on saleContact, nitiContact and brochureLink.
 */
package obvovia.com.nitilpn.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.activity.ActivityProjectCalculate;
import obvovia.com.nitilpn.adapter.AdapterPositive;
import obvovia.com.nitilpn.adapter.AdapterSimpleGrid;
import obvovia.com.nitilpn.model.ProjectDetail;
import obvovia.com.nitilpn.model.SimpleModel;
import obvovia.com.nitilpn.utils.ServiceConnection;

public class FragmentPositive extends Fragment {

    LinearLayout lin_first, lin_second;

    /**
     * Backs the quick-action adapter. It is kept as a field and rebuilt on each onCreateView.
     */
    ArrayList<SimpleModel> grid = new ArrayList<>();

    ProjectDetail projectDetail;

    String TAG = "Alex";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_positive, container, false);

        new ServiceConnection(getActivity());

        // The fragment needs arguments holding a ProjectDetail under "modelDetail"; without
        // arguments this line throws before any view is filled.
        projectDetail = (ProjectDetail) getArguments().getSerializable("modelDetail");

        ImageView image_brand = (ImageView) layout.findViewById(R.id.image_brand);
        ImageView image       = (ImageView) layout.findViewById(R.id.image);

        TextView tv_name        = (TextView) layout.findViewById(R.id.tv_name);
        TextView tv_des         = (TextView) layout.findViewById(R.id.tv_des);
        TextView btn_call       = (TextView) layout.findViewById(R.id.btn_call);
        TextView btn_call2      = (TextView) layout.findViewById(R.id.btn_call2);
        TextView btn_cal        = (TextView) layout.findViewById(R.id.btn_cal);
        TextView btn_download   = (TextView) layout.findViewById(R.id.btn_download);


        RecyclerView list = (RecyclerView) layout.findViewById(R.id.list);

        lin_first = (LinearLayout) layout.findViewById(R.id.lin_first);

        Log.d(TAG, "onCreateView: " + projectDetail.feature.brochureLink );

        tv_name.setText(projectDetail.feature.name);
        // The description is parsed as HTML, so its markup is rendered rather than shown as text.
        tv_des.setText(Html.fromHtml(projectDetail.feature.description));

        /// Grid 1

        grid.clear();
        if (grid.size() <= 0) {


            // grid is a field and is emptied first, so recreating the view on the same fragment
            // instance hides the empty contacts' buttons again and adds no item twice. Items go
            // in a fixed order: sale contact, calculator, corporate contact, brochure. With an
            // empty saleContact and brochureLink the grid holds two items, one row.
            if (projectDetail.feature.saleContact.isEmpty()) {
                btn_call.setVisibility(View.INVISIBLE);
            } else {
                SimpleModel model1 = new SimpleModel();
                model1.setAction("call");
                model1.setTitle("ติดต่อพนักงานขาย");
                model1.setImg(R.drawable.icon_contact_sale);
                model1.setTraget(projectDetail.feature.saleContact);
                grid.add(model1);
            }

            SimpleModel model2 = new SimpleModel();
            model2.setAction("calculate");
            model2.setTitle("คำนวณสินเชื่อ");
            model2.setImg(R.drawable.icon_calculator);
            // The calculator item has no target and is added unconditionally, so the grid always
            // holds at least this one item.
            grid.add(model2);


            if (projectDetail.feature.nitiContact.isEmpty()) {
                btn_call2.setVisibility(View.INVISIBLE);
            } else {
                SimpleModel model3 = new SimpleModel();
                model3.setAction("call");
                model3.setTitle("ติดต่อนิติบุคคล");
                model3.setImg(R.drawable.icon_contact_corporate);
                model3.setTraget(projectDetail.feature.nitiContact);
                grid.add(model3);
            }


            // Example: with all three strings filled, the grid has four items in two full rows.
            // With only brochureLink empty it has sale, calculator and corporate, and the last one
            // sits alone on a second row.
            if (projectDetail.feature.brochureLink.isEmpty()) {
                btn_download.setVisibility(View.INVISIBLE);
            } else {
                SimpleModel model4 = new SimpleModel();
                model4.setAction("download");
                model4.setTitle("ดาวน์โหลดโบร์ชัวร์");
                model4.setImg(R.drawable.icon_download);
                model4.setTraget(projectDetail.feature.brochureLink);
                grid.add(model4);
            }

        }


        // Two columns per row, filled in the order the items were added.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        list.setLayoutManager(mLayoutManager);
        list.setItemAnimator(new DefaultItemAnimator());
        list.setAdapter(new AdapterSimpleGrid(getContext(), grid, new AdapterSimpleGrid.OnItemClickListener() {
            @Override
            public void onItemClick(String action, String target) {
                // The action strings set on the grid items pick the intent; an action not listed
                // here does nothing. A call target is prefixed with "tel:", and a download target
                // is opened as a URI with ACTION_VIEW.
                switch (action) {
                    case "call":
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + target));
                        startActivity(callIntent);
                        break;

                    case "download":

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                        startActivity(intent);
                        break;

                    case "calculate":
                        Intent calculate = new Intent(getActivity(), ActivityProjectCalculate.class);
                        startActivity(calculate);
                        break;
                }

            }
        }));
        list.setNestedScrollingEnabled(true);

        // The standalone buttons repeat the grid actions. The sale and corporate buttons were made
        // INVISIBLE above when their number is empty, which hides them but keeps their space in
        // the layout.
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + projectDetail.feature.saleContact));
                startActivity(callIntent);
            }
        });

        btn_call2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: " + projectDetail.feature.nitiContact);
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + projectDetail.feature.nitiContact));
                startActivity(callIntent);
            }
        });

        btn_cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent calculate = new Intent(getActivity(), ActivityProjectCalculate.class);
                startActivity(calculate);
            }
        });

        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty brochureLink returns before any intent is built, so no view action is
                // started with an empty URI.
                if (projectDetail.feature.brochureLink.isEmpty()) {
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(projectDetail.feature.brochureLink));
                startActivity(intent);
            }
        });

        // Images are loaded with Picasso only when a URL is given; otherwise the views keep their
        // layout content.
        if (!projectDetail.feature.logo.isEmpty()) {
            Picasso.with(getContext()).load(projectDetail.feature.logo).into(image_brand);
        }


        // The brand logo view is made visible for every brand except the two listed; for those two
        // it keeps its layout visibility.
        if (!projectDetail.feature.brand.equals("Non Lumpini") && !projectDetail.feature.brand.equals("ยูดีไลท์")) {
            image_brand.setVisibility(View.VISIBLE);
        }

        if (!projectDetail.feature.image.isEmpty()) {
            Picasso.with(getContext()).load(projectDetail.feature.image).into(image);
        }


        /// Grid 2

        RecyclerView grid2 = (RecyclerView) layout.findViewById(R.id.grid2);
        grid2.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        grid2.setItemAnimator(new DefaultItemAnimator());
        // Facility names and icons come as two separate lists from projectDetail.facility and are
        // handed to AdapterPositive together.
        grid2.setAdapter(new AdapterPositive(getActivity(), projectDetail.facility.outsides, projectDetail.facility.outsidesIcon));
        // Nested scrolling is off here while the action grid has it on, so this list scrolls as
        // part of its parent.
        grid2.setNestedScrollingEnabled(false);



        return layout;
    }



}
