/*
 * Builds the home view after login. It has a secretariat spinner over
 * RequestAadhaar.secretariatArray, buttons that open pensionpayment and Report in the activity's
 * container, and an RD download button. Choosing a secretariat stores its name, and the matching
 * key of RequestAadhaar.SecretariatMap, in pensionpayment statics; later requests and photo rows
 * read these. The download runs a DownloadRD ParseThread with the selected make. Its handler opens
 * the returned URL on 104 and shows a toast for every other code.
 */
package com.evrolia.ysrpk_verification.online.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evrolia.ysrpk_verification.online.RequestAadhaar;
import com.evrolia.ysrpk_verification.online.server.ParseThread;
import com.evrolia.ysrpk_verification.online.server.WebserviceCall;
import com.norlavan.ysrpk_verification.R;

import java.util.Map;

/**
 * Home screen after login: the secretariat to work in, the pensioners and report screens, and the
 * download link of the RD service for the fingerprint scanner's make.
 */
public class HomeFragment extends Fragment {
    /**
     * RD make whose download link DownloadRD asks for.
     */
    public static String dwn_req;
    Spinner rdMake;

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 104 shows MSG and URL from WebserviceCall.userDetailsMap, then opens URL with
            // ACTION_VIEW. 13 shows the server's error text, and 333 a not-reachable notice.
            switch (msg.what) {
                case 104:
                    String url = WebserviceCall.userDetailsMap.get("URL");
                    Toast.makeText(getContext(), WebserviceCall.userDetailsMap.get("MSG") + "\n" + url, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    break;
                case 13:
                    Toast.makeText(getContext(), WebserviceCall.serverErrorMsg, Toast.LENGTH_LONG).show();
                    break;
                case 333:
                    Toast.makeText(getContext(), R.string.not_reachable, Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(getContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        Spinner secretariat = view.findViewById(R.id.secretariat);
        // The array is read once, when the view is created. Its order gives the spinner positions
        // that the listener below indexes.
        secretariat.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, RequestAadhaar.secretariatArray));
        // Android also calls this for the first selection when the spinner is laid out, so
        // position 0's secretariat is stored without a tap.
        secretariat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
                pensionpayment.SECRETARIAT_NAME = RequestAadhaar.secretariatArray[position];
                // Finds the code by scanning the map's values for the chosen name. If two codes
                // share a name, the last one iterated wins. With no match, SECRETARIAT_CODE keeps
                // its earlier value.
                for (Map.Entry<String, String> entry : RequestAadhaar.SecretariatMap.entrySet()) {
                    if (entry.getValue().equals(pensionpayment.SECRETARIAT_NAME)) {
                        pensionpayment.SECRETARIAT_CODE = entry.getKey();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        rdMake = view.findViewById(R.id.rd_make);
        view.findViewById(R.id.pensioners).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new fragment, so lists and fields start empty.
                show(new pensionpayment());
            }
        });
        view.findViewById(R.id.reports).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new Report());
            }
        });
        view.findViewById(R.id.download_rd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The make is stored in dwn_req and also passed to ParseThread as its argument.
                dwn_req = rdMake.getSelectedItem().toString();
                new ParseThread(getContext(), handler, "DownloadRD", dwn_req, "").start();
            }
        });
        return view;
    }

    /**
     * Replaces the activity's container and adds the step to the back stack, so Back returns to
     * this home view.
     */
    void show(Fragment fragment) {
        getParentFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }
}
