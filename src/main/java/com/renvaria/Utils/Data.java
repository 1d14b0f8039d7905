package com.renvaria.Utils;

import com.renvaria.beans.AboutusBean;
import com.renvaria.beans.AllCorporateBean;
import com.renvaria.beans.BookingHistoryBean;
import com.renvaria.beans.BookingTypeBean;
import com.renvaria.beans.BranchBean;
import com.renvaria.beans.ContactBean;
import com.renvaria.beans.FilterBean;
import com.renvaria.beans.InvoiceBean;
import com.renvaria.beans.NotificationBean;
import com.renvaria.beans.NotificationUpdatedBean;
import com.renvaria.beans.PickupAddressBean;
import com.renvaria.beans.ProfileBean;
import com.renvaria.beans.RatingQueBean;

import java.util.ArrayList;

/**
 * Server paths, result codes and the state the screens share. Every URL is WEB_HOST followed by
 * one of the paths; a path that takes parameters ends in "?". A null list or bean means "not
 * loaded yet".
 */
public class Data {

    /** Base URL of the server, ending in "/". Not final, so tests can point it elsewhere. */
    public static String WEB_HOST = "http://localhost:8080/";

    // Account and profile
    public static final String loginurl = "Login?";
    public static final String Registerurl = "Register";
    public static final String getresetpass = "GetResetPass?";
    public static final String getconfirmpass = "GetConfirmPass?";
    public static final String getUserProfile = "GetUserProfile?";
    public static final String postUpdateProfile = "PostUpdateProfile?";
    public static final String PostUpdatePassword = "PostUpdatePassword";
    public static final String GetCorporateEntities = "GetCorporateEntities?";

    // Lookup lists
    public static final String getAllCorporates = "GetAllCorporates";
    public static final String GetBranches_Reg = "GetBranches_Reg?";
    public static final String getcarprovider = "GetCarProvider?";
    public static final String getcarmordel = "GetCarModel?";
    public static final String getpaymode = "GetPayMode?";
    public static final String GetRentalCity = "GetRentalCity?";
    public static final String getbookingtype = "GetBookingType?";
    public static final String getgender = "GetGender";
    public static final String getfiscal = "GetFiscal";
    public static final String getruntype = "GetRunType";

    // Information screens
    public static final String getaboutus = "GetAboutUs";
    public static final String getcontactus = "GetContactUs?";
    public static final String getCorp = "GetCorp?";

    // Bookings
    public static final String bookinghistory = "BookingHistory?";
    public static final String bookingride = "BookingRide";
    public static final String getinfoorderid = "GetInfoByOrderID?";
    public static final String posteditbooking = "PostEditBooking?";
    public static final String postcancelbooking = "PostCancelBooking";
    public static final String getdriverdetails = "GetDriverDetails?";
    public static final String getpastaddress = "GetPastAddress?";
    public static final String getfeedbackquestion = "GetFeedbackQuestion?";
    public static final String postfeedbackanswer = "PostFeedbackAnswer?";
    public static final String rateride = "RateRide";
    public static final String sosalert = "SOSAlert?";
    public static final String CAB_TRACKING = "CabTracking?";

    // Invoices and card
    public static final String getinvoicelist = "GetInvoiceList?";
    public static final String getinvoicesingle = "GetInvoiceSingle?";
    public static final String getcardvalidation = "GetCardValidation?";

    // Saved addresses
    public static final String GET_SAVED_ADDRESS = "GetSavedAddress?";
    public static final String SAVE_ADDRESS = "SaveAddress?";
    public static final String UPDATE_ADDRESS = "UpdateAddress?";
    public static final String REMOVE_ADDRESS = "RemoveAddress?";

    // Codes a service sends in Message.arg1
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = 2;
    public static final int RESULT_UNAUTHORIZED = 3;

    /** Text of the last failure a service reported. */
    public static String RESPONSE = "";

    public static final String emailPattern = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}";

    // Cached beans
    public static ProfileBean profileBean;
    public static FilterBean filterBean;
    public static AboutusBean aboutusBean;
    public static ContactBean contactBean;

    // Picker lists
    public static ArrayList<AllCorporateBean> corporationList;
    public static ArrayList<AllCorporateBean> corporateIDList;
    public static ArrayList<BranchBean> branchList;
    public static ArrayList<AllCorporateBean> branchlistselection;
    public static ArrayList<AllCorporateBean> carprovider;
    public static ArrayList<AllCorporateBean> carmodel;
    public static ArrayList<AllCorporateBean> paymode;
    public static ArrayList<AllCorporateBean> gender;
    public static ArrayList<AllCorporateBean> runtype;
    public static ArrayList<BookingTypeBean> bookingTypeBeans;
    public static ArrayList<AllCorporateBean> bookingtypelistselection;

    /** Ids the car-model request sends; the screen opening the picker sets them. */
    public static int brachid;
    public static int runTypeID;

    // Filter lists. The branch and month lists start empty, as the booking history resets them.
    public static ArrayList<AllCorporateBean> branchfilterlist = new ArrayList<>();
    public static ArrayList<AllCorporateBean> monthlist = new ArrayList<>();
    public static ArrayList<AllCorporateBean> invoicemonthlist;
    public static ArrayList<AllCorporateBean> bookingfiscallist;
    public static ArrayList<AllCorporateBean> invoicefiscallist;
    public static ArrayList<AllCorporateBean> alllist;

    // Booking history filter; fiscal stays null until the history screen computes it.
    public static String fiscal;
    public static String clear_fiscal;
    public static String filterbranchid;
    public static String filterproviderid;
    public static String filtermonthid;
    public static String filtermakehistory;
    public static String filtercrite;

    // Invoice filter
    public static String invoicefiscal;
    public static String invoice_dfiscal;
    public static String filterinvoicecity;
    public static String filterinvoicemonth;
    public static String filterinvoiceprpovider;

    // Screen contents
    public static ArrayList<BookingHistoryBean> bookingHistory;
    public static ArrayList<InvoiceBean> invoicehistory;
    public static ArrayList<PickupAddressBean> pichupaddress;
    public static ArrayList<RatingQueBean> ratingQueBeanArrayList;
    public static ArrayList<NotificationBean> notificationBeanArrayList;
    public static ArrayList<NotificationUpdatedBean> notiupdatelist;
}
