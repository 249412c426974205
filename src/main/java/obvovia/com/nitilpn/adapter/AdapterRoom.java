/*
 * Shows one row per Room and turns its two count labels into buttons that open
 * ActivityProfileRenter. getView fills in the project, the room and the counts, then attaches
 * click handlers that call open with code 2 for the renter button or 3 for the resident button.
 * open puts the room and that code into the Intent before starting the screen.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.activity.ActivityProfileRenter;
import obvovia.com.nitilpn.model.Room;

/**
 * The household screen's rooms: each row shows the project and the room with its renter and
 * resident counts; tapping a count opens ActivityProfileRenter for that room ("model") and kind
 * ("renter": 2 renters, 3 residents).
 */
public class AdapterRoom extends ArrayAdapter<Room> {

    int type;

    public AdapterRoom(Context context) {
        super(context, 0);
    }

    /**
     * The signed-in customer's type in the household (customerType).
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_room, parent, false);
        // room is final so that the anonymous click listeners can capture it.
        final Room room = getItem(position);
        ((TextView) view.findViewById(R.id.tv_project)).setText(room.projectName);
        ((TextView) view.findViewById(R.id.tv_room)).setText("ห้อง " + room.roomName);
        TextView btnRenter = (TextView) view.findViewById(R.id.btn_renter);
        TextView btnResident = (TextView) view.findViewById(R.id.btn_resident);
        btnRenter.setText("ผู้เช่า " + room.rentalCount + " คน");
        btnResident.setText("ผู้อาศัย " + room.residentCount + " คน");
        // The listeners are replaced on every bind, so a recycled row opens the room it now shows,
        // not the one it was first inflated for.
        btnRenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(room, 2);
            }
        });
        btnResident.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(room, 3);
            }
        });
        return view;
    }

    void open(Room room, int renter) {
        Intent intent = new Intent(getContext(), ActivityProfileRenter.class);
        // putExtra accepts a Room only because Room is Serializable or Parcelable; the kind code
        // goes under "renter" beside it.
        intent.putExtra("model", room);
        intent.putExtra("renter", renter);
        getContext().startActivity(intent);
    }
}
