/*
 * Queries the Data.bookinghistory endpoint with eleven caller-supplied filter and paging values
 * plus user and token, and passes the reply to sendMessage. doInBackground reads the values by
 * position, builds the GET URL, and maps "401" to unauthorized, "408" to failure and any other
 * body to success. The same endpoint is used by GetBookingHistryService with a different set of
 * query values.
 */
package com.renvaria.services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

public class GetBookingHistoryNewService extends CommonService {
	private final String TAG = "GetBookingHistoryNewService";
	private String url;

	public GetBookingHistoryNewService(Handler handler, Context context) {
		super(handler, context);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(Object... params) {

		// Order of params: branch, UID, month, provider, status, criteria, fiscal, start row
		// index, maximum rows, user, token. Fewer than eleven entries, or a non-String entry,
		// throws here, before the try block.
		String BranchID = ((String) params[0]);
		String UID = ((String) params[1]);
		String MonthID = ((String) params[2]);
		String ProviderID = ((String) params[3]);
		String Status = ((String) params[4]);
		String Criteria = ((String) params[5]);
		String Fiscal = ((String) params[6]);
		String StartRowIndex = ((String) params[7]);
		String MaximumRows = ((String) params[8]);
		String user = ((String) params[9]);
		String token = ((String) params[10]);

		// Only criteria, user and token are encoded. The other values go in as given, and a null
		// one becomes the text "null", as in "status=null".
		url = Data.WEB_HOST + Data.bookinghistory + "branchID=" + BranchID + "&uID=" + UID
				+ "&monthID=" + MonthID + "&providerID=" + ProviderID + "&status=" + Status
				+ "&criteria=" + Uri.encode(Criteria) + "&fiscal=" + Fiscal + "&startRowIndex=" + StartRowIndex
				+ "&maximumRows=" + MaximumRows + "&user=" + Uri.encode(user) + "&token=" + Uri.encode(token);

		// the token is left out of the log
		MyDebug.setLogE(TAG, "   " + Data.WEB_HOST + Data.bookinghistory);
		// Free text such as criteria is percent-encoded above; in the IDs only spaces and
		// newlines are escaped here.
		url = url.replaceAll(" ", "%20");
		url = url.replaceAll("\n", "%0A");

		try {
			// The request runs only after both replacements, so a status of "a b" is sent as
			// "status=a%20b".
			String response = Client.getBaseURI(url);

			if (response.equalsIgnoreCase("401")) {
				MyDebug.setLog(TAG, "this is  401");
				sendMessage(Data.RESULT_UNAUTHORIZED, "");

			} else if (response.equalsIgnoreCase("408")) {
				MyDebug.setLog(TAG, "this is  408");
				sendMessage(Data.RESULT_FAILURE, "");

			}

			else {
				MyDebug.setLog(TAG, "this is");
				sendMessage(Data.RESULT_SUCCESS, response);

			}
		} catch (Exception e) {
			MyDebug.setLog(TAG, "this is exception catch");
			// Sets the static Data.RESPONSE, which stays there after this call, and sends the same
			// text as the failure payload.
			Data.RESPONSE = "Server is not reachable, Please try later.";

			sendMessage(Data.RESULT_FAILURE, Data.RESPONSE);

		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

	}
}
