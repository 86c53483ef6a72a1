/*
 * Shows the categories of one test set in a two-column grid and routes a tap either to payment or
 * to the test's detail popup. onCreate reads the SetID, PaymentMsg and PaymentPrice extras, and
 * loadData fills the list from the local store when offline or from the server through loadTests
 * otherwise. Each onResume asks the login view model to check the user for this set, and the
 * observer stores the result in loginSuccess and redraws when it is true. showTests builds the
 * adapter on its first call with data and afterwards only updates the adapter's paid-access flag.
 */
package com.braviria.techiapplib.testBraviRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.StringIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ApiService;
import com.braviria.techiapplib.api.ServerClient;
import com.braviria.techiapplib.models.newOtpLoginModel.CallBackModel;
import com.braviria.techiapplib.models.testModel.CatDataTest;
import com.braviria.techiapplib.models.testModel.TestCatModel;
import com.braviria.techiapplib.newOtpLogin.LoginViewModel;
import com.braviria.techiapplib.recycler.adapter.CatTestAdapter;
import com.braviria.techiapplib.testBraviRia.payment.ChoosePayment;
import com.braviria.techiapplib.testBraviRia.util.TestDatabaseHelper;
import com.braviria.techiapplib.util.AppConfig;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.GridSpacingItemDecoration;
import com.braviria.techiapplib.util.SessionManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CatActivity extends BaseActivity {

    CatTestAdapter adapter;
    RecyclerView recyclerView;
    ArrayList<CatDataTest> tests;
    String setId;
    GridLayoutManager layoutManager;
    TestDatabaseHelper localStore;
    SessionManager sessionManager;
    /**
     * Price of the set from the calling screen; when null or blank, tapping a paid category shows
     * an error toast instead of opening payment.
     */
    private String paymentPrice = null;
    String paymentMsg;

    private LoginViewModel loginViewModel;
    /**
     * Latest result of the view model's status check, handed to the adapter as its paid-access
     * flag.
     */
    private boolean loginSuccess = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_cat_test);
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // The status can arrive before or after the category list, so the observer only stores the
        // flag and calls showTests, which draws nothing until categories exist.
        loginViewModel.getStatusLiveData().observe(this, new Observer<CallBackModel>() {
            @Override
            public void onChanged(CallBackModel callBackModel) {
                loginSuccess = callBackModel.isSuccess();
                if (loginSuccess)
                    showTests();
            }
        });

        paymentMsg = getIntent().getStringExtra("PaymentMsg");
        paymentPrice = getIntent().getStringExtra("PaymentPrice");


        sessionManager = new SessionManager(getApplicationContext());
        ImageView ivBack = findViewById(ViewIds.image_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        localStore = new TestDatabaseHelper(getApplicationContext());

        recyclerView = findViewById(ViewIds.recycleview);
        // With no SetID nothing is loaded and the grid stays empty.
        setId = getIntent().getStringExtra("SetID");
        if (setId != null) {
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the paid-access state; the result arrives through the status LiveData
        loginViewModel.checkUserExists(sessionManager.getUserMobile(), setId);
        // quizCache holds the question map that PopupActivityTestDetails publishes before starting
        // TestActivity; clearing it when this screen returns drops the last test's questions.
        if (AppUtils.quizCache != null)
            AppUtils.quizCache = null;
    }

    /**
     * Fetches the categories of setId, shows the kept ones and mirrors them into the local store
     * for offline use; tests must already exist, which holds because only loadData calls this.
     */
    private void loadTests() {
        showProgress();
        ApiService apiService = ServerClient.getClient().create(ApiService.class);
        Call<TestCatModel> call = apiService.getCatBySetId(setId);
        call.enqueue(new Callback<TestCatModel>() {
            @Override
            public void onResponse(Call<TestCatModel> _call, Response<TestCatModel> response) {

                if (response.code() == 200 && response.body() != null && response.body().getData() != null && !response.body().getData().isEmpty()) {
                    ArrayList<CatDataTest> data = response.body().getData();

                    // The check above already ensures the list is non-empty, so the stored
                    // categories of this set are replaced by the fresh ones rather than appended
                    // to.
                    if (data != null && !data.isEmpty())
                        localStore.deleteTestCategories(setId);

                    for (CatDataTest catData : data) {
                        // Categories whose paid value is -1 are left out of both the screen and
                        // the local store.
                        if (catData.getPaid() != -1) {
                            tests.add(catData);
                            localStore.saveTestCategory(catData);
                        }
                    }

                    showTests();
                } else {
                    // Appends the server's own message when a body exists, otherwise the HTTP
                    // reason text.
                    Toast.makeText(CatActivity.this, getString(StringIds.error) + (response.body() != null ? response.body().getMsg() : response.message()), Toast.LENGTH_SHORT).show();
                }

                hideProgress();
            }

            @Override
            public void onFailure(Call<TestCatModel> _call, Throwable t) {
                hideProgress();
            }
        });
    }

    private void loadData() {
        tests = new ArrayList<>();

        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            tests.addAll(localStore.getTestCategories(setId));
            if (tests != null && !tests.isEmpty()) {
                showTests();
            }
        } else {
            loadTests();
        }
    }

    private void showTests() {
        // Reached from both the network callback and the login observer; an empty or
        // not-yet-created list draws nothing.
        if (tests != null && !tests.isEmpty()) {
            if (adapter == null) {
                adapter = new CatTestAdapter(tests, new CatTestAdapter.OnCatTestClickListener() {
                    @Override
                    public void onCatTestSelected(CatDataTest model, Boolean isPaid) {
                        if (!sessionManager.isLoggedIn()) {
                            Toast.makeText(CatActivity.this, getString(StringIds.msg_user_no_login), Toast.LENGTH_SHORT).show();
                            AppUtils.openLoginIntent(CatActivity.this);
                        } else {
                            if (isPaid) {
                                // A price with only spaces counts as missing, as trim leaves it
                                // empty.
                                if (paymentPrice != null && paymentPrice.trim().length() > 0) {
                                    Intent intent = new Intent(CatActivity.this, ChoosePayment.class);
                                    intent.putExtra("TestSetId", String.valueOf(model.getSetsId()));
                                    intent.putExtra("Amount", paymentPrice);
                                    intent.putExtra("TEST_NAME", model.getTitle());
                                    intent.putExtra("PaymentMsg", paymentMsg);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(CatActivity.this, StringIds.msg_error_payment_details, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Unlocked categories open the detail popup, which reads Time as
                                // whole minutes and loads questions by CatId.
                                Intent intent = new Intent(CatActivity.this, PopupActivityTestDetails.class);
                                intent.putExtra("CatId", String.valueOf(model.getId()));
                                intent.putExtra("Time", model.getTime());
                                intent.putExtra("PopupMsg", model.getMsgPopup());
                                intent.putExtra("TEST_NAME", model.getTitle());
                                startActivity(intent);
                            }
                        }
                    }
                }, loginSuccess);

                recyclerView.setNestedScrollingEnabled(false);
                layoutManager = new GridLayoutManager(this, 2);
                recyclerView.setLayoutManager(layoutManager);
                int spacingInPixels = AppConfig.dpToPx(10);
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacingInPixels, true));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setPaidAccess(loginSuccess);
            }
        }
    }
}
