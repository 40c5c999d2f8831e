/*
 * Builds the home screen: the member's name and photo, wallet balance, a scrolling HTML notice
 * line, an image carousel and grids of service shortcuts. Two requests share onStateChanged, and
 * requestState tells their replies apart. Each resume fetches the balance. The first balance reply
 * after the view is created chains a customer-details request, whose reply rebuilds the static
 * HomeActivity.serviceStatus list, fills the session and notifications in AppUtils, and then
 * renders the grids. Replies that arrive while the fragment is detached are dropped.
 */
package com.fennotro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ServerRequest;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.adapter.ApiConfig;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.BitFlags;
import app.core.BooleanCallback;
import app.core.CustomerDetails;
import app.core.HtmlImageGetter;
import app.core.ServiceStatus;
import app.core.StatusCallback;
import app.core.TextHolder;
import app.network.ApiResponseHandler;
import network.CarouselImageBinder;
import app.ui.listeners.HomeActionClickListener;
import app.ui.listeners.HomeMenuClickListener;
import app.ui.listeners.ImageLoadTask;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jama.carouselview.CarouselView;
import com.fennotro.HomeActivity;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.SelectOperator;
import com.skyonlinerechargeservices.R;

import ui.ViewUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import messaging.TopicSubscribeCallback;

public class HomeFragment extends Fragment implements StatusCallback, BooleanCallback {
    public ImageView profileImage;
    public TextView memberName, walletBalanceText, newsText;
    public LinearLayout addMoneyLayout, transactionHistoryLayout, walletSummaryLayout, transactionReportLayout;
    public Context hostContext;
    public GridLayout rechargeGrid, billPaymentGrid;
    public CarouselView carousel;
    public ShimmerFrameLayout shimmerLayout, secondShimmerLayout;
    public CardView rechargeCard, billPaymentCard;
    /**
     * Records which request is in flight so its reply can be read in onStateChanged: STATE_SUMMARY
     * marks the balance request and STATE_BALANCE the customer-details request. Only one request
     * is tracked at a time.
     */
    public Integer requestState = 0;
    public final Integer STATE_BALANCE = 1, STATE_SUMMARY = 2;
    /**
     * Set true on each onCreateView so the first balance reply also loads customer details. It is
     * cleared after that reply is processed, so later resumes refresh only the balance.
     */
    public Boolean balanceLoadPending = false;
    public ArrayList<TextHolder> notifications = new ArrayList<>();

    /**
     * Opens MobilePrepaid for the service whose id equals BitFlags.FLAG_ONE as a string, and
     * SelectOperator for any other, passing the ServiceStatus as an extra.
     */
    public static void handleServiceClick(HomeFragment homeFragment, ServiceStatus m) {
        if (m.serviceId.equals(BitFlags.FLAG_ONE.toString())) {
            homeFragment.startActivity(new Intent(homeFragment.requireContext(), MobilePrepaid.class).putExtra("ServiceStatus", m));
        } else {
            homeFragment.startActivity(new Intent(homeFragment.requireContext(), SelectOperator.class).putExtra("ServiceStatus", m));
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // hostContext is non-null only between attach and detach. onStateChanged and accept check
        // it so that late replies do nothing.
        hostContext = context;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        hostContext = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        balanceLoadPending = true;
        profileImage = view.findViewById(R.id.ivPhoto);
        memberName = view.findViewById(R.id.tvMemberName);
        addMoneyLayout = view.findViewById(R.id.add_money_layout);
        transactionHistoryLayout = view.findViewById(R.id.transaction_history_layout);
        walletSummaryLayout = view.findViewById(R.id.wallet_summary_layout);
        rechargeGrid = view.findViewById(R.id.glRecharge);
        carousel = view.findViewById(R.id.carouselView);
        newsText = view.findViewById(R.id.tvNews);
        walletBalanceText = view.findViewById(R.id.tvWalletBalance);
        shimmerLayout = view.findViewById(R.id.shimmer_layout);
        billPaymentGrid = view.findViewById(R.id.glBillPayment);
        secondShimmerLayout = view.findViewById(R.id.shimmer_layout_1);
        transactionReportLayout = view.findViewById(R.id.transaction_report_layout);
        rechargeCard = view.findViewById(R.id.cvRecharge);
        billPaymentCard = view.findViewById(R.id.cvBillPayment);


        // All five rows share one listener class and are told apart by the index 0 to 4.
        addMoneyLayout.setOnClickListener(new HomeMenuClickListener(this, 0));
        transactionHistoryLayout.setOnClickListener(new HomeMenuClickListener(this, 1));
        transactionReportLayout.setOnClickListener(new HomeMenuClickListener(this, 2));
        walletSummaryLayout.setOnClickListener(new HomeMenuClickListener(this, 3));
        newsText.setOnClickListener(new HomeMenuClickListener(this, 4));
        newsText.setSelected(true);
        ViewUtils.applyClickEffect(newsText, addMoneyLayout, transactionHistoryLayout, walletSummaryLayout, transactionReportLayout);

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Every resume starts with the balance request. Its reply chains the customer-details
        // request when balanceLoadPending is set.
        HashMap<String, String> params = new HashMap<>();
        requestState = STATE_SUMMARY;
        ServerRequest request = new ServerRequest(requireContext(), requireActivity(), ApiUrls.BALANCE, params, this, false);
        request.send();
    }

    @Override
    public final void onStateChanged(String result, boolean hasError) {
        if (!hasError && hostContext != null) {
            // This branch handles the customer-details reply. Grids are shown and placeholders
            // hidden before parsing, so they stay visible even if parsing fails.
            if (requestState.compareTo(STATE_BALANCE) == 0) {
                rechargeGrid.setVisibility(View.VISIBLE);
                billPaymentGrid.setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                secondShimmerLayout.setVisibility(View.GONE);

                try {
                    // The shared list is rebuilt on each details reply in a set order: DMT and
                    // AePS entries first when their keys exist, then the services array, then
                    // Refer & Earn.
                    HomeActivity.serviceStatus = new ArrayList<>();
                    JSONObject object = new JSONObject(result);

                    //Customer Details
                    JSONObject customerDetailsObject = object.getJSONObject("customer_details");
                    CustomerDetails customerDetails = new CustomerDetails();
                    // These five keys are required. A missing one throws JSONException, which
                    // skips the rest of the parse, but the steps after the catch still run.
                    customerDetails.firstName = customerDetailsObject.getString("first_name");
                    customerDetails.lastName = customerDetailsObject.getString("last_name");
                    customerDetails.userId = customerDetailsObject.getString("customer_display_id");
                    customerDetails.mobileNumber = customerDetailsObject.getString("mobile");
                    customerDetails.userType = customerDetailsObject.getString("customer_type");

                    if (customerDetailsObject.has("email")) {
                        customerDetails.email = customerDetailsObject.getString("email");
                    }
                    if (customerDetailsObject.has("business_name")) {
                        customerDetails.businessName = customerDetailsObject.getString("business_name");
                    }
                    AppUtils.session = customerDetails;

                    //Crashlytics user and Firebase notification topic
                    FirebaseCrashlytics.getInstance().setUserId(AppUtils.session.userId);
                    FirebaseCrashlytics.getInstance().setCustomKey("user_name", AppUtils.session.firstName + " " + AppUtils.session.lastName);
                    // Tags crash reports with the user id and name, then subscribes to a messaging
                    // topic derived from the session.
                    FirebaseMessaging.getInstance().subscribeToTopic(AppUtils.getSectionCode(AppUtils.session)).addOnCompleteListener(new TopicSubscribeCallback(1));

                    memberName.setText(AppUtils.session.firstName + " " + AppUtils.session.lastName);

                    if (customerDetailsObject.has("money_transfer_status")) {
                        Boolean status = customerDetailsObject.getString("money_transfer_status").equals("1");
                        ServiceStatus serviceStatus = new ServiceStatus("DMT", status);
                        HomeActivity.serviceStatus.add(serviceStatus);
                    }
                    if (customerDetailsObject.has("aeps_status")) {
                        Boolean status = customerDetailsObject.getString("aeps_status").equals("1");
                        ServiceStatus serviceStatus = new ServiceStatus("AePS", status);
                        HomeActivity.serviceStatus.add(serviceStatus);
                    }

                    JSONArray notificationsObjects = object.getJSONArray("notifications");
                    String image = "";
                    notifications = new ArrayList<>();
                    // Entries with alert_type "1" become ticker texts. Any other entry overwrites
                    // image, so the last non-text entry wins.
                    for (int i = 0; i < notificationsObjects.length(); i++) {
                        JSONObject notificationsObject = notificationsObjects.getJSONObject(i);
                        if (notificationsObject.getString("alert_type").equals("1")) {
                            TextHolder m = new TextHolder();
                            m.text = notificationsObject.getString("html_code");
                            notifications.add(m);
                        } else {
                            image = notificationsObject.getString("html_code");
                        }
                    }

                    AppUtils.notifications = notifications;
                    String notificationsStr = "";
                    // Texts are joined with five tabs between them and no leading separator; for
                    // example, "A" and "B" give "A\t\t\t\t\tB".
                    for (int i = 0; i < AppUtils.notifications.size(); i++) {
                        if (!notificationsStr.equals("")) {
                            notificationsStr += "\t\t\t\t\t";
                        }
                        notificationsStr += AppUtils.notifications.get(i).text;
                    }

                    //Show Notifications
                    try {
                        Context c = requireContext();
                        HtmlImageGetter ig = new HtmlImageGetter(c, newsText);
                        Spanned sp;
                        // FROM_HTML_MODE_LEGACY needs API 24 (N), so older versions use the
                        // overload without flags. A failure while rendering is caught so that
                        // parsing goes on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            sp = Html.fromHtml(notificationsStr, Html.FROM_HTML_MODE_LEGACY, ig, null);
                        } else {
                            sp = Html.fromHtml(notificationsStr, ig, null);
                        }

                        newsText.setText(sp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The image loads only when HomeActivity.fabReady is true and an image name
                    // was found. A stored show_image of false blocks it, while no stored
                    // preference lets it load.
                    if (HomeActivity.fabReady) {
                        SharedPreferences sharedPref = requireContext().getSharedPreferences("image_pref", Context.MODE_PRIVATE);

                        if (sharedPref.contains("show_image")) {
                            Boolean showImage = sharedPref.getBoolean("show_image", false);
                            if (showImage && !image.equals("")) {
                                String imageURL = ApiConfig.IMAGE_BASE_URL + image;
                                ImageLoadTask loadImageTask3 = new ImageLoadTask(this, 0, 0);
                                loadImageTask3.execute(imageURL);
                            }
                        } else {
                            if (!image.equals("")) {
                                String imageURL = ApiConfig.IMAGE_BASE_URL + image;
                                ImageLoadTask loadImageTask3 = new ImageLoadTask(this, 0, 0);
                                loadImageTask3.execute(imageURL);
                            }
                        }
                    }

                    //Services
                    JSONArray services = object.getJSONArray("services");
                    for (int i = 0; i < services.length(); i++) {
                        JSONObject serviceObj = services.getJSONObject(i);
                        String name = serviceObj.getString("service");
                        Boolean status = serviceObj.getString("status").equals("1");
                        String serviceId = serviceObj.getString("service_id");
                        String image1 = serviceObj.getString("image");
                        String type = serviceObj.getString("type");
                        ServiceStatus serviceStatus = new ServiceStatus(name, status, serviceId, image1, type);
                        HomeActivity.serviceStatus.add(serviceStatus);
                    }

                    Boolean isServiceVisible = false;
                    for (ServiceStatus serviceStatus : HomeActivity.serviceStatus) {
                        // Any enabled service of type "3" shows the bottom-navigation item at
                        // index 2 and the banking button; otherwise both are hidden.
                        if (serviceStatus.serviceType.equals("3")) {
                            if (serviceStatus.enabled) {
                                isServiceVisible = true;
                            }
                        }
                    }

                    if (isServiceVisible) {
                        HomeActivity.bottomNavigationView.getMenu().getItem(2).setVisible(true);
                        HomeActivity.bankingFab.setVisibility(View.VISIBLE);
                    } else {
                        HomeActivity.bottomNavigationView.getMenu().getItem(2).setVisible(false);
                        HomeActivity.bankingFab.setVisibility(View.GONE);
                    }

                    // The grids are rendered before Refer & Earn is added, so they see the DMT,
                    // AePS and services entries only.
                    renderServiceGrids();

                    //Refer and Earn
                    JSONObject refer_earn_object = object.getJSONObject("refer_earn");
                    Boolean reference_earn_status = refer_earn_object.getString("status").equals("1");
                    ServiceStatus referAndEarnStatus = new ServiceStatus("Refer & Earn", reference_earn_status);
                    HomeActivity.serviceStatus.add(referAndEarnStatus);

                    //Image Sliders
                    JSONArray sliders = object.getJSONArray("sliders");

                    ArrayList<String> imagesList = new ArrayList<>();
                    for (int i = 0; i < sliders.length(); i++) {
                        JSONObject slidersObject = sliders.getJSONObject(i);
                        imagesList.add(slidersObject.getString("slider_image"));
                    }

                    // The carousel is sized and shown only when at least one slider exists; with
                    // none, it is left as it was.
                    if (imagesList.size() > 0) {
                        carousel.setSize(imagesList.size());
                        carousel.setCarouselViewListener(new CarouselImageBinder(16, this, imagesList));

                        carousel.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This runs even when parsing threw, so for every successful details reply the
                // menu is refreshed, ApiResponseHandler is started with this fragment as its
                // callback, and balanceLoadPending is cleared.
                requireActivity().invalidateOptionsMenu();
                new ApiResponseHandler(requireContext(), requireActivity(), this, false, 6).loadAll();
                balanceLoadPending = false;
            } else if (requestState.compareTo(STATE_SUMMARY) == 0) {
                //Show Wallet Balance
                try {
                    JSONObject object = new JSONObject(result);
                    String balanceStr = object.getString("balance");

                    BigDecimal bal;
                    try {
                        // A balance that BigDecimal cannot parse becomes zero. The value is
                        // rounded half-up to two places and printed without an exponent: "123.455"
                        // gives "123.46", "abc" gives "0.00", and "1E+3" gives "1000.00".
                        bal = new BigDecimal(balanceStr);
                    } catch (Exception ex) {
                        bal = BigDecimal.ZERO;
                    }
                    String balance = bal.setScale(2, RoundingMode.HALF_UP).toPlainString();
                    walletBalanceText.setText(balance);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // On the first balance reply after view creation, this switches the tracked state,
                // hides the grids behind the shimmer placeholders and requests customer details.
                if (balanceLoadPending) {
                    HashMap<String, String> params = new HashMap<>();
                    requestState = STATE_BALANCE;
                    rechargeGrid.setVisibility(View.GONE);
                    billPaymentGrid.setVisibility(View.GONE);
                    shimmerLayout.setVisibility(View.VISIBLE);
                    secondShimmerLayout.setVisibility(View.VISIBLE);

                    ServerRequest request = new ServerRequest(requireContext(), requireActivity(), ApiUrls.CUSTOMER_DETAILS, params, this, false);
                    request.send();
                }
            }
        } else if (hostContext != null && requestState.compareTo(STATE_BALANCE) == 0) {
            rechargeGrid.setVisibility(View.VISIBLE);
            billPaymentGrid.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            secondShimmerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void accept(Boolean isSuccess) {
        // Loads the profile photo only for a successful result, only while attached, and only when
        // the session photo name is not blank.
        if (isSuccess && hostContext != null) {
            if (!AppUtils.session.photo.trim().equals("")) {
                String imageURL = ApiConfig.IMAGE_BASE_URL + AppUtils.session.photo;
                ImageLoadTask loadImageTask1 = new ImageLoadTask(this, 1, 0);
                loadImageTask1.execute(imageURL);
            }
        }
    }

    /**
     * Rebuilds both grids from HomeActivity.serviceStatus in list order. Enabled entries of type
     * "1" go to the recharge grid with listener mode 0, and enabled entries of type "2" go to the
     * bill-payment grid with mode 1. Any exception is logged, and the grids stay as far as they
     * were built.
     */
    public final void renderServiceGrids() {
        try {
            rechargeGrid.removeAllViews();
            for (ServiceStatus status : HomeActivity.serviceStatus) {
                if (status.enabled && status.serviceType.equals("1")) {
                    View menuLayout = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);

                    ImageView imageView = menuLayout.findViewById(R.id.imageView);
                    TextView textView = menuLayout.findViewById(R.id.textView);

                    String imageURL = ApiUrls.SERVICE_IMAGE_BASE + status.imagePath;
                    AppUtils.loadImage(requireContext(), imageView, imageURL);
                    textView.setText(status.serviceName);

                    menuLayout.setOnClickListener(new HomeActionClickListener(this, status, 0));

                    ViewUtils.applyClickEffect(menuLayout);

                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    // Weight 1 with zero width makes the cells in a row share the width equally.
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    param.width = 0;
                    rechargeGrid.addView(menuLayout, param);
                }
            }

            // A grid with no entries hides its whole card.
            if (rechargeGrid.getChildCount() == 0) {
                rechargeCard.setVisibility(View.GONE);
            }

            billPaymentGrid.removeAllViews();
            for (ServiceStatus status : HomeActivity.serviceStatus) {
                if (status.enabled && status.serviceType.equals("2")) {
                    View menuLayout = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);

                    ImageView imageView = menuLayout.findViewById(R.id.imageView);
                    TextView textView = menuLayout.findViewById(R.id.textView);

                    String imageURL = ApiUrls.SERVICE_IMAGE_BASE + status.imagePath;
                    AppUtils.loadImage(requireContext(), imageView, imageURL);
                    textView.setText(status.serviceName);

                    menuLayout.setOnClickListener(new HomeActionClickListener(this, status, 1));

                    ViewUtils.applyClickEffect(menuLayout);

                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    param.width = 0;
                    billPaymentGrid.addView(menuLayout, param);
                }
            }

            if (billPaymentGrid.getChildCount() == 0) {
                billPaymentCard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
