/*
 * Builds a ride booking screen whose state lives in plain fields and their matching labels. Each
 * picker screen answers through onActivityResult, which stores the choice and, for places, calls
 * showOnMap to redraw markers and the straight-line distance. Confirm runs the network check, then
 * validation, which also builds strdate, then bookride, whose reply reaches handlerbookride. A
 * successful reply fills confirmArgs, and only then can takeSp and showConfirmDetail act; both
 * return early while it is null. The static latitude and longitude and the static Constants and
 * Data fields are shared with other screens.
 */
package com.renvaria.drawer;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renvaria.R;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.aaveg.MainDrawerActivity;
import com.renvaria.aaveg.MapsActivity;
import com.renvaria.aaveg.SavedPlacesActivity;
import com.renvaria.aaveg.SelectItemActivity;
import com.renvaria.animationonmap.MapAnimator;
import com.renvaria.fragment.RideConfirmDetailFragment;
import com.renvaria.services.AppLocationService;
import com.renvaria.services.BookingRideServiceNEw;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Book Rides: pickup and drop come from MapsActivity or SavedPlacesActivity, the other choices
 * from SelectItemActivity, and Confirm posts the booking. After a successful booking the map is
 * captured (takeSp) and RideConfirmDetailFragment shows the booking with that picture.
 */
public class BookingRideFragment_1 extends Fragment implements OnMapReadyCallback {

    private final String TAG = "BookingRideFragment_1";

    /**
     * Current position, sent with the SOS alert by MainDrawerActivity.
     */
    public static double latitude, longitude;

    /**
     * onActivityResult treats every code up to DROP_SAVED as a place result, so new place codes
     * must stay at 4 or below and list codes above it.
     */
    private static final int PICKUP_MAP = 1, DROP_MAP = 2, PICKUP_SAVED = 3, DROP_SAVED = 4;
    /**
     * Each list pick has its own code, so onActivityResult can tell which field the returned item
     * belongs to.
     */
    private static final int PICK_PROVIDER = 5, PICK_BRANCH = 6, PICK_CARMODEL = 7, PICK_PAYMODE = 8,
            PICK_RUNTYPE = 9, PICK_BOOKINGTYPE = 10, PICK_GENDER = 12;
    /**
     * Shown when no drop place is chosen, and passed to the confirmation screen as the drop
     * address in that case.
     */
    private static final String NO_DROP = "WHERE TO?";

    TextView destinationTextView, currentLocationTextView, distanceTxt;
    CardView distanceView, locationView, destinationView;
    LinearLayout locationLayout, carModelLayout;
    ImageButton closeBtn, arrow_btn;
    RelativeLayout rental_layout, schedule_derive_layout;
    Button btn_schedule_ride, btn_cancel, btn_confirm;
    ImageView clientLogo, savedPlacesFrom, savedPlacesTo;

    private TextView txt_car_rental, txt_car_provider, txt_runtype, txt_carmodel, txt_paymode,
            txt_bookingtype, txt_gender, txt_date, txt_time;
    private EditText ed_mobile, ed_arrivalDetails, ed_Instructions, ed_userref;

    private Context mContext;
    private SharedPreferencesUtility appSp;
    private Unbinder unbinder;
    private GoogleMap mMap;
    private ProgressDialog pDialog;

    /**
     * Both stay null until a place is chosen; a null drop books a ride without a destination, and
     * bookride then sends empty drop fields.
     */
    private LatLng pickupLatLng, dropLatLng;
    /**
     * routeDistance is non-empty only while both places are set, because showOnMap rewrites it
     * after every place change.
     */
    private String strpickup = "", strdrop = "", routeDistance = "";
    /**
     * All choices start empty; payModeID starts as "0" and clearChoice sets it back to "0", not
     * "".
     */
    private String str_car_rental = "", str_car_provider = "", str_runtype = "", str_remarks = "",
            str_carmodel = "", str_paymode = "", str_gender = "", bookingTypeID = "", payModeID = "0";
    /**
     * The ids are 0 until picked; validation refuses runTypeID 0, and resetCarModel sets
     * cartype_id back to 0.
     */
    private int branch_id, provider_id, cartype_id, runTypeID, gender_value;
    /**
     * strcaldate is dd-MM-yyyy and strcaltime is HH:mm as typed by the pickers; strdate is the
     * yyyy-MM-dd HH:mm form that validation builds and bookride sends.
     */
    private String strcaldate = "", strcaltime = "", strdate = "";
    /**
     * The last picked date with a zero-based month, as Calendar uses it; settime reads these to
     * test the chosen time.
     */
    private int year, month, day;
    /**
     * Arguments of RideConfirmDetailFragment, filled when the booking succeeds and shown once
     * takeSp has saved the map picture.
     */
    private Bundle confirmArgs;

    public BookingRideFragment_1() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is taken here, before onCreateView, which uses it for the preferences,
        // intents and permission checks.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_booking_ride, container, false);
        // The Unbinder is kept so onDestroyView can release this binding.
        unbinder = ButterKnife.bind(this, rootView);
        appSp = new SharedPreferencesUtility(mContext);

        txt_car_rental = rootView.findViewById(R.id.txt_car_rental);
        txt_car_provider = rootView.findViewById(R.id.txt_car_provider);
        txt_runtype = rootView.findViewById(R.id.txt_runtype);
        txt_carmodel = rootView.findViewById(R.id.txt_carmodel);
        txt_paymode = rootView.findViewById(R.id.txt_paymode);
        txt_bookingtype = rootView.findViewById(R.id.txt_bookingtype);
        txt_gender = rootView.findViewById(R.id.txt_gender);
        txt_date = rootView.findViewById(R.id.txt_date);
        txt_time = rootView.findViewById(R.id.txt_time);
        ed_mobile = rootView.findViewById(R.id.ed_mobile);
        ed_arrivalDetails = rootView.findViewById(R.id.ed_arrivalDetails);
        ed_Instructions = rootView.findViewById(R.id.ed_Instructions);
        ed_userref = rootView.findViewById(R.id.ed_userref);

        // The logo is shown as the drawer header shows it: hidden when empty or "null".
        String imageUrl = appSp.getPreferenceString(SharedPreferenceKeys.ClientLogo, "");
        if (!imageUrl.isEmpty() && !imageUrl.equalsIgnoreCase("null")) {
            clientLogo.setVisibility(View.VISIBLE);
            Glide.with(this).load(imageUrl).placeholder(R.drawable.logo_white).into(clientLogo);
        } else {
            clientLogo.setVisibility(View.GONE);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // onMapReady arrives later; until then mMap is null and showOnMap only updates the
        // distance.
        mapFragment.getMapAsync(this);

        setListener();

        // The permission result comes back to MainDrawerActivity (request 1), which then calls
        // gpsStatus.
        if (Utility.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            gpsStatus();
        } else if (Utility.asksPermissionsAtRunTime()) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in onCreateView once the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Draws any places chosen before the map was ready.
        showOnMap();
    }

    /**
     * Reads the GPS fix into latitude and longitude. Without a fix they keep their last values.
     */
    public void gpsStatus() {
        Location location = new AppLocationService(mContext).getLocation(LocationManager.GPS_PROVIDER, mContext, false);
        // With no fix the static values keep whatever they held; 0,0 is read by showOnMap as no
        // fix at all.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            MyDebug.setLog(TAG, "current location " + latitude + "," + longitude);
            showOnMap();
        }
    }

    void setCurrentLocation() {
        // The chosen place returns to onActivityResult under PICKUP_MAP; setDestinationLocation
        // below does the same under DROP_MAP.
        startActivityForResult(new Intent(mContext, MapsActivity.class), PICKUP_MAP);
    }

    void setDestinationLocation() {
        startActivityForResult(new Intent(mContext, MapsActivity.class), DROP_MAP);
    }

    private void setListener() {
        // The saved-place codes share the place branch of onActivityResult with the map codes.
        savedPlacesFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, SavedPlacesActivity.class), PICKUP_SAVED);
            }
        });
        savedPlacesTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, SavedPlacesActivity.class), DROP_SAVED);
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the drop is cleared; the pickup and every other choice are kept, and
                // showOnMap then hides the distance.
                dropLatLng = null;
                strdrop = "";
                destinationTextView.setText(NO_DROP);
                showOnMap();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearChoice();
            }
        });
        // The branch row and its arrow share one listener, so both open the same list.
        View.OnClickListener branchClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem("branch", PICK_BRANCH);
            }
        };
        rental_layout.setOnClickListener(branchClick);
        arrow_btn.setOnClickListener(branchClick);
        txt_car_provider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem("picktype", PICK_PROVIDER);
            }
        });
        txt_runtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem("runtype", PICK_RUNTYPE);
            }
        });
        carModelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SelectItemActivity lists the models of Data.brachid and Data.runTypeID.
                Data.brachid = branch_id;
                Data.runTypeID = runTypeID;
                selectItem("carmodel", PICK_CARMODEL);
            }
        });
        txt_paymode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem("paymode", PICK_PAYMODE);
            }
        });
        txt_bookingtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem("bookingtype", PICK_BOOKINGTYPE);
            }
        });
        txt_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem("gender", PICK_GENDER);
            }
        });
        View.OnClickListener scheduleClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setdate();
            }
        };
        btn_schedule_ride.setOnClickListener(scheduleClick);
        schedule_derive_layout.setOnClickListener(scheduleClick);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked first, so an offline device shows the network message
                // even when the form is incomplete.
                if (Utility.isNetworkAvailable(mContext)) {
                    if (validation()) {
                        bookride();
                    }
                } else {
                    Utility.showToast(Constants.NET_ERROR, mContext);
                }
            }
        });
    }

    private void selectItem(String listtitle, int requestCode) {
        // SelectItemActivity is given the list name through this static field, so it must be set
        // before the activity starts.
        Constants.Select_listtitle = listtitle;
        startActivityForResult(new Intent(mContext, SelectItemActivity.class), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without an answer returns no Intent, and nothing changes.
        if (data == null) {
            return;
        }
        if (requestCode <= DROP_SAVED) {
            // MapsActivity and SavedPlacesActivity both answer with an android.location.Address.
            Address address = data.getParcelableExtra("address");
            // Place results are checked against Activity.RESULT_OK, while the list results further
            // down are checked against Constants.RESULT_OK.
            if (resultCode != Activity.RESULT_OK || address == null) {
                return;
            }
            LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
            if (requestCode == PICKUP_MAP || requestCode == PICKUP_SAVED) {
                pickupLatLng = latLng;
                // The first address line is the text that validation checks and bookride sends as
                // the pickup address.
                strpickup = address.getAddressLine(0);
                currentLocationTextView.setText(strpickup);
            } else {
                dropLatLng = latLng;
                strdrop = address.getAddressLine(0);
                destinationTextView.setText(strdrop);
            }
            showOnMap();
            return;
        }
        if (resultCode != Constants.RESULT_OK) {
            return;
        }
        // listitem is the label shown to the user and listitemid is the id as a string.
        String item = data.getStringExtra("listitem");
        String itemId = data.getStringExtra("listitemid");
        switch (requestCode) {
            case PICK_BRANCH:
                str_car_rental = item;
                // itemId must parse as an int; the branch, provider, run type, car model and
                // gender ids are all parsed this way.
                branch_id = Integer.parseInt(itemId);
                txt_car_rental.setText(item);
                // SelectItemActivity has emptied the car models; the model must be picked again.
                resetCarModel();
                break;
            case PICK_PROVIDER:
                str_car_provider = item;
                provider_id = Integer.parseInt(itemId);
                txt_car_provider.setText(item);
                break;
            case PICK_RUNTYPE:
                str_runtype = item;
                // The remarks that come with the run type are kept, sent with the booking and
                // passed to the confirmation screen.
                str_remarks = data.getStringExtra("remarks");
                runTypeID = Integer.parseInt(itemId);
                txt_runtype.setText(item);
                // Models are listed per run type, so the cached ones are dropped.
                Data.carmodel = new ArrayList<>();
                resetCarModel();
                break;
            case PICK_CARMODEL:
                str_carmodel = item;
                cartype_id = Integer.parseInt(itemId);
                txt_carmodel.setText(item);
                break;
            case PICK_PAYMODE:
                str_paymode = item;
                // The payment mode id is kept as the string it arrived as and sent without
                // parsing.
                payModeID = itemId;
                txt_paymode.setText(item);
                break;
            case PICK_BOOKINGTYPE:
                // Only the id and the label are kept for the booking type; no separate name field
                // holds it.
                bookingTypeID = itemId;
                txt_bookingtype.setText(item);
                break;
            case PICK_GENDER:
                str_gender = item;
                gender_value = Integer.parseInt(itemId);
                txt_gender.setText(item);
                // Any other request code leaves every field as it was.
                break;
        }
    }

    /**
     * The label text must stay exactly "Select Car Model", because validation detects a missing
     * model by comparing against that text.
     */
    private void resetCarModel() {
        str_carmodel = "";
        cartype_id = 0;
        txt_carmodel.setText("Select Car Model");
    }

    /**
     * Markers for the chosen places; the distance shows once both are chosen.
     */
    private void showOnMap() {
        if (pickupLatLng != null && dropLatLng != null) {
            // distanceBetween writes the straight-line distance in metres to results[0]; the road
            // route is not used.
            float[] results = new float[1];
            Location.distanceBetween(pickupLatLng.latitude, pickupLatLng.longitude,
                    dropLatLng.latitude, dropLatLng.longitude, results);
            // Example: 2500 m becomes 2.5, formatted as "2.50 km".
            routeDistance = new DecimalFormat("0.00").format(results[0] / 1000) + " km";
            distanceTxt.setText(routeDistance);
            distanceView.setVisibility(View.VISIBLE);
        } else {
            routeDistance = "";
            distanceView.setVisibility(View.GONE);
        }
        if (mMap == null) {
            return;
        }
        // Removes the old markers and any route drawn earlier before the current places are drawn
        // again.
        mMap.clear();
        // Before any place is chosen the map centres on the GPS fix, once there is one.
        LatLng center = (latitude != 0 || longitude != 0) ? new LatLng(latitude, longitude) : null;
        if (dropLatLng != null) {
            mMap.addMarker(new MarkerOptions().position(dropLatLng));
            // The pickup is tested last, so it wins as the camera centre when both places are set.
            center = dropLatLng;
        }
        if (pickupLatLng != null) {
            mMap.addMarker(new MarkerOptions().position(pickupLatLng));
            center = pickupLatLng;
        }
        if (center != null) {
            // The camera jumps without animation at zoom 13.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 13.0f));
        }
    }

    /**
     * Puts every choice, label and text box back to its starting state; the static GPS fix is
     * kept, so the map centres on it again.
     */
    private void clearChoice() {
        pickupLatLng = null;
        dropLatLng = null;
        strpickup = "";
        strdrop = "";
        currentLocationTextView.setText("Select Pickup Location");
        destinationTextView.setText(NO_DROP);
        str_car_rental = "";
        str_car_provider = "";
        str_runtype = "";
        str_remarks = "";
        str_paymode = "";
        str_gender = "";
        bookingTypeID = "";
        payModeID = "0";
        branch_id = 0;
        provider_id = 0;
        runTypeID = 0;
        gender_value = 0;
        txt_car_rental.setText("Select Car Rental City");
        txt_car_provider.setText("Select Car Provider");
        txt_runtype.setText("Select Pickup Type");
        txt_paymode.setText("Select Payment Mode");
        txt_bookingtype.setText("Select Booking Type");
        txt_gender.setText("Select Gender");
        resetCarModel();
        ed_mobile.setText("");
        ed_arrivalDetails.setText("");
        ed_Instructions.setText("");
        ed_userref.setText("");
        strcaldate = "";
        strcaltime = "";
        txt_date.setText("Select Date");
        txt_time.setText("Select Time");
        showOnMap();
    }

    /**
     * Date first, then the time; a time that is not later than now is refused.
     */
    private void setdate() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePicker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                year = y;
                month = m;
                day = d;
                DecimalFormat formatter = new DecimalFormat("00");
                // The month is zero-based, so d=5 and m=2 give "05-03-" followed by the year.
                strcaldate = formatter.format(d) + "-" + formatter.format(m + 1) + "-" + y;
                txt_date.setText(strcaldate);
                // The old time is cleared because whether it lies in the future depends on the
                // date.
                strcaltime = "";
                txt_time.setText("Select Time");
                // The time picker opens right after the date, so one tap on schedule asks for
                // both.
                settime();
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // Days before today cannot be picked.
        datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePicker.show();
    }

    private void settime() {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar calendar = Calendar.getInstance();
                // clear() zeroes seconds and milliseconds, so the pick is compared at whole-minute
                // precision.
                calendar.clear();
                calendar.set(year, month, day, hourOfDay, minute);
                // Example: at 10:15:30, picking 10:15 today gives 10:15:00, which is earlier and
                // refused, while 10:16 is accepted.
                if (calendar.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                    DecimalFormat formatter = new DecimalFormat("00");
                    strcaltime = formatter.format(hourOfDay) + ":" + formatter.format(minute);
                    txt_time.setText(strcaltime);
                } else {
                    Toast.makeText(mContext, "Car reporting time must be 30 minutes in advance", Toast.LENGTH_SHORT).show();
                }
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    /**
     * The checks and messages of BookingEditRide for the same fields.
     */
    private boolean validation() {
        String straltmobile = ed_mobile.getText().toString();
        // Only the length is checked here; exactly 10 characters passes.
        if (straltmobile.trim().equalsIgnoreCase("") || straltmobile.length() != 10) {
            ed_mobile.requestFocus();
            ed_mobile.setError("Please Enter 10 Digit Alternate Mobile No.");
            return false;
        } else {
            ed_mobile.setError(null);
        }
        // A missing model is found through the label text that resetCarModel sets.
        if (txt_carmodel.getText().toString().trim().equalsIgnoreCase("Select Car Model")) {
            Toast.makeText(mContext, "Please Select Car Model", Toast.LENGTH_LONG).show();
            return false;
        }
        if (strpickup.trim().equalsIgnoreCase("")) {
            Toast.makeText(mContext, "Please Enter Pickup Location", Toast.LENGTH_LONG).show();
            return false;
        }
        if (strcaldate.trim().equalsIgnoreCase("")) {
            Toast.makeText(mContext, "Please Select Date", Toast.LENGTH_LONG).show();
            return false;
        }
        if (strcaltime.trim().equalsIgnoreCase("")) {
            Toast.makeText(mContext, "Please Select Time", Toast.LENGTH_LONG).show();
            return false;
        }
        // 0 means no run type has been picked, since parsed ids only replace it through
        // onActivityResult.
        if (runTypeID == 0) {
            Utility.showWarningalert(mContext, "Something went wrong Please try again", "Oops!", true);
            return false;
        }
        // Example: "05-03-" plus the year, with time 14:30, becomes the year, then "-03-05 14:30".
        String[] tmpCaldate = strcaldate.split("-");
        strdate = tmpCaldate[2] + "-" + tmpCaldate[1] + "-" + tmpCaldate[0] + " " + strcaltime;
        return true;
    }

    /**
     * pickupLatLng is non-null here because validation required strpickup, which is only set
     * together with it. The spinner cannot be cancelled and stays until handlerbookride dismisses
     * it.
     */
    private void bookride() {
        pDialog = new ProgressDialog(mContext);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
        pDialog.show();

        String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
        String key = appSp.getString(SharedPreferenceKeys.KEY, "");
        String name = appSp.getString(SharedPreferenceKeys.GuestName, "");
        String mobile = ed_mobile.getText().toString();
        // Without a drop, the drop address and both drop coordinates go out as empty strings.
        String dropAddress = dropLatLng == null ? "" : strdrop;
        String tolat = dropLatLng == null ? "" : "" + dropLatLng.latitude;
        String tolng = dropLatLng == null ? "" : "" + dropLatLng.longitude;

        // The 33 arguments are positional, in the order BookingRideServiceNEw reads them.
        new BookingRideServiceNEw(handlerbookride, mContext).execute(
                appSp.getString(SharedPreferenceKeys.CorporateID, ""), name, email, mobile,
                String.valueOf(gender_value), strdate, String.valueOf(branch_id), String.valueOf(cartype_id),
                ed_arrivalDetails.getText().toString(), strpickup, mobile, "", dropAddress,
                ed_Instructions.getText().toString(), payModeID, name, String.valueOf(branch_id),
                appSp.getString(SharedPreferenceKeys.GuestID, ""), String.valueOf(runTypeID), "", "",
                ed_userref.getText().toString(), str_remarks, email, key, email,
                String.valueOf(provider_id), bookingTypeID,
                "" + pickupLatLng.latitude, "" + pickupLatLng.longitude, tolat, tolng, "0");
    }

    /**
     * Created along with the fragment, so it handles messages on the looper of the thread that
     * built it.
     */
    Handler handlerbookride = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The spinner is dismissed first, whatever the outcome.
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (msg.arg1 == Data.RESULT_SUCCESS) {
                String responsestr = (String) msg.obj;
                if (responsestr != null && !responsestr.equalsIgnoreCase("")) {
                    try {
                        // the response arrives as an escaped, quoted JSON string
                        responsestr = responsestr.replace("\\", "");
                        // After every backslash is removed, the first and last characters, the
                        // surrounding quotes, are cut off; backslashes inside values are removed
                        // as well.
                        responsestr = responsestr.substring(1, responsestr.length() - 1);
                        MyDebug.setLogE(TAG, "response" + responsestr);
                        JSONObject jObj = new JSONObject(responsestr);
                        // Success is the string "true" in bStatus, in any letter case.
                        if (jObj.getString("bStatus").equalsIgnoreCase("true")) {
                            // A reply without BookingID still succeeds, with "" as the id.
                            putConfirmArgs(jObj.has("BookingID") ? jObj.getString("BookingID") : "");
                            // The map picture needs the storage permission below API 29; its
                            // result comes back to MainDrawerActivity (request 2), which then
                            // calls takeSp.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                    || Utility.hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                takeSp();
                            } else {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // On failure the server's sMessage is shown and confirmArgs is left
                            // untouched.
                            Utility.showToast(jObj.getString("sMessage"), mContext);
                        }
                    } catch (Exception e) {
                        // A reply that cannot be parsed is only logged; the user sees no message.
                        e.printStackTrace();
                    }
                }
            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                // An unauthorized reply shows the logout alert; any other result code does nothing
                // beyond dismissing the spinner.
                Utility.showlogoutalert(mContext);
            }
        }
    };

    private void putConfirmArgs(String bookingID) {
        // A new Bundle is filled with the values current at this moment, so later edits to the
        // form do not reach the confirmation screen.
        confirmArgs = new Bundle();
        confirmArgs.putString("distance", routeDistance);
        confirmArgs.putString("car_provider", str_car_provider);
        confirmArgs.putString("car_rental", str_car_rental);
        confirmArgs.putString("name", appSp.getString(SharedPreferenceKeys.GuestName, ""));
        confirmArgs.putString("mobile", ed_mobile.getText().toString());
        confirmArgs.putString("gender", str_gender);
        confirmArgs.putString("carmodel", str_carmodel);
        confirmArgs.putString("picktype", str_runtype);
        confirmArgs.putString("pickaddress", strpickup);
        confirmArgs.putString("spi", ed_Instructions.getText().toString());
        confirmArgs.putString("pickdate", strdate);
        confirmArgs.putString("flightno", ed_arrivalDetails.getText().toString());
        // Without a drop, the confirmation screen gets the NO_DROP text as the drop address.
        confirmArgs.putString("dropaddress", dropLatLng == null ? NO_DROP : strdrop);
        confirmArgs.putString("paymode", str_paymode);
        confirmArgs.putString("remark", str_remarks);
        confirmArgs.putString("refno", ed_userref.getText().toString());
        // "paymode" carries the label and "payMode" the id; the two keys differ only in letter
        // case.
        confirmArgs.putString("payMode", payModeID);
        confirmArgs.putString("BookingID", bookingID);
        confirmArgs.putInt("branch_id", branch_id);
        confirmArgs.putInt("cartype_id", cartype_id);
        confirmArgs.putInt("provider_id", provider_id);
        // The run type id is stored under the key ReturnTypeID.
        confirmArgs.putInt("ReturnTypeID", runTypeID);
        confirmArgs.putInt("gender_value", gender_value);
    }

    /**
     * Draws the route on the map and saves a picture of it through MapAnimator and SaveImage; once
     * saved, the confirmation screen is shown.
     */
    public void takeSp() {
        // MainDrawerActivity also calls this after the permission answer; with no pending booking
        // or no map it does nothing.
        if (confirmArgs == null || mMap == null) {
            return;
        }
        List<LatLng> route = new ArrayList<>();
        route.add(pickupLatLng);
        // Without a drop the pickup is used twice, so the route is a single point.
        route.add(dropLatLng != null ? dropLatLng : pickupLatLng);
        MapAnimator mapAnimator = MapAnimator.getInstance(mMap);
        // The listener passed here is the only place showConfirmDetail is called from.
        mapAnimator.animateRoute(getActivity(), mMap, route, new MapAnimator.ListenerCall() {
            @Override
            public void called() {
                showConfirmDetail();
            }
        });
        mapAnimator.CaptureMapScreen();
    }

    private void showConfirmDetail() {
        // Returns if the booking was already shown or the fragment has no activity.
        if (confirmArgs == null || getActivity() == null) {
            return;
        }
        RideConfirmDetailFragment rideConfirmDetailFragment = new RideConfirmDetailFragment();
        rideConfirmDetailFragment.setArguments(confirmArgs);
        // Cleared so a second callback cannot open the confirmation screen again.
        confirmArgs = null;
        // The new fragment is recorded in MainDrawerActivity's static fields before it replaces
        // this screen in containerView.
        MainDrawerActivity.fragment = rideConfirmDetailFragment;
        MainDrawerActivity.fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        MainDrawerActivity.fragmentTransaction.replace(R.id.containerView, rideConfirmDetailFragment);
        MainDrawerActivity.fragmentTransaction.commit();
    }
}
