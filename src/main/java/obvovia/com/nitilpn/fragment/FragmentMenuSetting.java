/*
 * Shows three push-notification switches (parcel, invoice, service) and the app version, and keeps
 * the switches in step with a settings endpoint. onCreateView first sets up the switches from the
 * stored profile: with no profile they are all checked and locked, otherwise they are left
 * clickable. It then posts a "get" request to Constants.URL_SETTING. Only in that request's
 * callback does it copy the server values onto the switches and attach the change listeners. Each
 * listener calls post, which sends the full state of all three switches back to the same URL as a
 * "set" request.
 */
package obvovia.com.nitilpn.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class FragmentMenuSetting extends Fragment {

    Context context;
    /**
     * Created in onCreateView and reused by post for every set request.
     */
    ServiceConnection serviceConnection;
    /**
     * Read once in onCreateView; post takes profile.userId from this value.
     */
    Profile profile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.activity_settings2, container, false);

        context = getActivity();

        final Switch parcelSwitch  = (Switch) layout.findViewById(R.id.checkbox);
        final Switch invoiceSwitch = (Switch) layout.findViewById(R.id.checkbox2);
        final Switch serviceSwitch = (Switch) layout.findViewById(R.id.checkbox3);

        TextView tvVersion = (TextView) layout.findViewById(R.id.tv_version);
        try {
            // The version name comes from the package manager; if the lookup throws
            // NameNotFoundException, the text view keeps whatever its layout gave it.
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            tvVersion.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        profile = UtilApps.getProfile(getActivity());

        serviceConnection = new ServiceConnection(getActivity());

        String param = "";

        // With no stored profile, the request goes out with an empty userId, and the switches show
        // all on but cannot be toggled by tapping.
        if (profile == null) {
            parcelSwitch.setChecked(true);
            invoiceSwitch.setChecked(true);
            serviceSwitch.setChecked(true);

            parcelSwitch.setClickable(false);
            invoiceSwitch.setClickable(false);
            serviceSwitch.setClickable(false);

            param = "{apiRequest:{action:\"get\"},user:{userId:\"\"}}";
        } else {

            parcelSwitch.setClickable(true);
            invoiceSwitch.setClickable(true);
            serviceSwitch.setClickable(true);

            // Same get request as above, but carrying the logged-in user's id.
            param = "{apiRequest:{action:\"get\"},user:{userId:\""+profile.userId+"\"}}";

        }

        Log.d("API_debug", param);
        Log.d("API_debug", Constants.URL_SETTING);

        serviceConnection.postJson(true, Constants.URL_SETTING, param, new ServiceConnection.CallBackListener() {
            @Override
            public void callback (String result) {
                Log.d("API_debug_result", result);

                try {
                    JSONObject json = new JSONObject(result);

                    // A missing key or a non-integer value throws JSONException, which skips the
                    // rest of this block, so neither the server values nor the listeners are
                    // applied.
                    JSONObject mobileSetting = json.getJSONObject("mobileSetting");

                    int pushParcel = mobileSetting.getInt("pushParcel");
                    int pushInvoice = mobileSetting.getInt("pushInvoice");
                    int pushService = mobileSetting.getInt("pushService");

                    // Only a value of 1 changes a switch. A 0 or any other number leaves it in its
                    // current state, so nothing is turned off here.
                    if (pushParcel == 1) {
                        parcelSwitch.setChecked(true);
                    }

                    if (pushInvoice == 1) {
                        invoiceSwitch.setChecked(true);
                    }

                    if (pushService == 1) {
                        serviceSwitch.setChecked(true);
                    }

                    // Listeners are attached after the setChecked calls above, so loading the
                    // server values does not itself trigger a set request. Every listener reads
                    // all three switches, not just the one that changed, so each post carries the
                    // complete state.
                    parcelSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                            int parcel = parcelSwitch.isChecked() ? 1 : 0;
                            int invoice = invoiceSwitch.isChecked() ? 1 : 0;
                            int service = serviceSwitch.isChecked() ? 1 : 0;

                            post(parcel, invoice, service);

                        }
                    });

                    // Same as the parcel listener: toggling invoice resends all three flags.
                    invoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                            int parcel = parcelSwitch.isChecked() ? 1 : 0;
                            int invoice = invoiceSwitch.isChecked() ? 1 : 0;
                            int service = serviceSwitch.isChecked() ? 1 : 0;

                            post(parcel, invoice, service);

                        }
                    });

                    // Same again for the service switch: any toggle resends parcel, invoice and
                    // service together.
                    serviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                            int parcel = parcelSwitch.isChecked() ? 1 : 0;
                            int invoice = invoiceSwitch.isChecked() ? 1 : 0;
                            int service = serviceSwitch.isChecked() ? 1 : 0;

                            post(parcel, invoice, service);

                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // On failure only a log line is written; the switches keep their pre-request state and
            // never get listeners.
            @Override
            public void fail(String message) {
                Log.d("API_debug_result_error", message);
            }
        });

        return layout;
    }


    /**
     * Builds a set request with the three flags written as JSON strings. For example, parcel on,
     * invoice off and service on gives pushParcel "1", pushInvoice "0", pushService "1". It is
     * reached only from the switch listeners.
     */
    void post (int parcel, int invoice, int service) {

        String param = "{\"apiRequest\":{\"action\":\"set\"}, \"user\":{\"userId\":\"" + profile.userId + "\"}, \"mobileSetting\":{\"pushParcel\":\"" + parcel + "\",\"pushInvoice\":\"" + invoice + "\",\"pushService\":\"" + service + "\"}}";

        Log.d("API_debug", param);
        Log.d("API_debug", Constants.URL_SETTING);

        serviceConnection.postJson(true, Constants.URL_SETTING, param, new ServiceConnection.CallBackListener() {
            // The response body is only logged; the switches are not changed back whatever the
            // server answers.
            @Override
            public void callback (String result) {
                Log.d("API_debug_result", result);


            }

            @Override
            public void fail(String message) {
                Log.d("API_debug_result_error", message);
            }
        });
    }



}
