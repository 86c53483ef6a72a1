/*
 * Lets the user enter a coupon code that unlocks the course passed in the "CourseId" extra. The
 * apply button strips dashes, requires nine characters and builds a SendApplyCoupon with the
 * course id as both test set and course. verifyCoupon looks up the uppercased code over Retrofit
 * and requires three things: the coupon is enabled, it belongs to this course and it has not been
 * used. redeemCoupon then sends an update that marks the coupon used. If the echoed record
 * confirms it, LoginViewModel.applyCouponToCourse records the coupon for the user. That
 * ViewModel's status LiveData drives the last step, returning RESULT_OK and finishing on success.
 */
package com.braviria.techiapplib.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.StringIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ApiService;
import com.braviria.techiapplib.api.FirestoreClient;
import com.braviria.techiapplib.models.newOtpLoginModel.CallBackModel;
import com.braviria.techiapplib.models.newOtpLoginModel.CouponInfo;
import com.braviria.techiapplib.models.sessionAndCoupon.SendApplyCoupon;
import com.braviria.techiapplib.newOtpLogin.LoginViewModel;
import com.braviria.techiapplib.testBraviRia.payment.model.FieldsDTO;
import com.braviria.techiapplib.testBraviRia.payment.model.ResponseCouponVerficationDTO;
import com.braviria.techiapplib.testBraviRia.payment.model.UsedAppIdDTO;
import com.braviria.techiapplib.testBraviRia.payment.model.UsedByMobileDTO;
import com.braviria.techiapplib.testBraviRia.payment.model.UsedDTO;
import com.braviria.techiapplib.testBraviRia.payment.model.UsedDateDTO;
import com.braviria.techiapplib.util.DateUtils;
import com.braviria.techiapplib.util.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponDialogCourse extends BaseActivity {
    EditText couponCodeEditText;
    Button buttonApplyCoupon;
    SessionManager sessionManager;
    private LoginViewModel viewModel;
    /**
     * Comes from the "CourseId" extra and may be null if that extra is absent. It is compared with
     * the coupon's setId and must be non-blank before the coupon is applied to the course.
     */
    private String courseId;

    private void readCourseId() {
        courseId = getIntent().getStringExtra("CourseId");
    }

    private void initViews() {

        couponCodeEditText = findViewById(ViewIds.etCouponCode);
        couponCodeEditText.addTextChangedListener(new TextWatcher() {
            // Field length captured before each edit, so afterTextChanged can tell typing forward
            // from deleting.
            int len = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                String str = couponCodeEditText.getText().toString();
                len = str.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Insert a dash after the 3rd and 7th character while typing forward
                if (len < s.length()) {
                    if ((s.length() == 3) || (s.length() == 7)) {
                        s.append("-");
                    }
                }
            }
        });

        buttonApplyCoupon = findViewById(ViewIds.buttonApplyCoupon);
        buttonApplyCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String couponCode = couponCodeEditText.getText().toString();
                // For example, "ABC-DEF-GHI" becomes "ABCDEFGHI", which passes the nine-character
                // check.
                couponCode = couponCode.replaceAll("-", "");
                // Only the length is checked here; whether the code exists is decided by the
                // server lookup in verifyCoupon.
                if (couponCode.length() == 9) {
                    SendApplyCoupon sendApplyCoupon = new SendApplyCoupon();
                    sendApplyCoupon.setApp_package(getPackageName());
                    sendApplyCoupon.setCode("API_CODE_PLACEHOLDER");
                    sendApplyCoupon.setCoupon_code(couponCode);
                    sendApplyCoupon.setTest_set_id(courseId);
                    sendApplyCoupon.setUser_id(sessionManager.getUserId());
                    sendApplyCoupon.setCourseId(courseId);
                    verifyCoupon(sendApplyCoupon);
                } else {
                    Toast.makeText(CouponDialogCourse.this, StringIds.invalid_coupon, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_coupon_dialog);

        sessionManager = new SessionManager(getApplicationContext());
        // The observer below is tied to this activity's lifecycle and receives the result of
        // applyCouponToCourse.
        viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);


        viewModel.getStatusLiveData().observe(this, new Observer<CallBackModel>() {
            @Override
            public void onChanged(CallBackModel callBackModel) {
                // Hides the progress indicator shown while the coupon is applied to the course.
                hideProgress();
                if (callBackModel.isSuccess()) {
                    onCouponApplied();
                    Intent returnIntent = new Intent();
                    CouponDialogCourse.this.setResult(RESULT_OK, returnIntent);
                    finish();
                }
                // The ViewModel's message is toasted on success and failure alike; on failure the
                // dialog stays open for another attempt.
                Toast.makeText(CouponDialogCourse.this, callBackModel.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });

        initViews();
        // Reading the id after wiring the button is enough, because no click can be handled before
        // onCreate returns.
        readCourseId();

    }

    private void onCouponApplied() {
        hideKeyboard();
    }

    private void verifyCoupon(final SendApplyCoupon sendApplyCoupon) {
        showProgress();
        ApiService apiService = FirestoreClient.getClient()
                .create(ApiService.class);
        // The code is uppercased for the lookup, so lowercase input finds the same record;
        // redeemCoupon does the same.
        Call<ResponseCouponVerficationDTO> call = apiService.getCouponCode(sendApplyCoupon.getCoupon_code().toUpperCase());
        call.enqueue(new Callback<ResponseCouponVerficationDTO>() {
            @Override
            public void onResponse(Call<ResponseCouponVerficationDTO> call, Response<ResponseCouponVerficationDTO> response) {
                hideProgress();
                // The gates are checked in order: an HTTP 200 response with an enabled coupon, a
                // setId matching this course ignoring case, then not yet used. Each failure shows
                // its own message, and only a coupon passing all three reaches redeemCoupon.
                if (response.code() == 200 && response.body().getFields().getEnabled().getBooleanValue()) {
                    if (response.body().getFields().getSetId().getStringValue().equalsIgnoreCase(sendApplyCoupon.getTest_set_id())) {
                        if (!response.body().getFields().getUsed().getBooleanValue()) {
                            Toast.makeText(CouponDialogCourse.this, "Proccessing Coupon Code....", Toast.LENGTH_SHORT).show();
                            redeemCoupon(sendApplyCoupon);
                        } else {
                            Toast.makeText(CouponDialogCourse.this, "Coupon Code Already Used", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(CouponDialogCourse.this, "Coupon Code Not Valid For This Test", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CouponDialogCourse.this, "Invalid Coupon Code", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseCouponVerficationDTO> call, Throwable t) {
                Toast.makeText(CouponDialogCourse.this, "Fail : Unknown Error", Toast.LENGTH_SHORT).show();
                hideProgress();
            }
        });
    }

    private void redeemCoupon(final SendApplyCoupon sendApplyCoupon) {
        // The update body fills only used, usedDate, usedByMobile and usedAppId; enabled and setId
        // are not set in the request.
        ResponseCouponVerficationDTO request = new ResponseCouponVerficationDTO();
        FieldsDTO fieldsDTO = new FieldsDTO();
        UsedDTO usedDTO = new UsedDTO();
        usedDTO.setBooleanValue(true);
        UsedDateDTO usedDateDTO = new UsedDateDTO();
        usedDateDTO.setStringValue(DateUtils.formatNow("dd-MM-yyy hh:mm:ss"));
        fieldsDTO.setUsed(usedDTO);
        UsedByMobileDTO usedByMobileDTO = new UsedByMobileDTO();
        usedByMobileDTO.setStringValue(sessionManager.getUserMobile());
        UsedAppIdDTO usedAppIdDTO = new UsedAppIdDTO();
        usedAppIdDTO.setStringValue(getPackageName());
        fieldsDTO.setUsedDate(usedDateDTO);
        fieldsDTO.setUsedByMobile(usedByMobileDTO);
        fieldsDTO.setUsedAppId(usedAppIdDTO);
        request.setFields(fieldsDTO);
        showProgress();
        ApiService apiService = FirestoreClient.getClient()
                .create(ApiService.class);
        Call<ResponseCouponVerficationDTO> call = apiService.updateCouponCode(sendApplyCoupon.getCoupon_code().toUpperCase(), request);
        call.enqueue(new Callback<ResponseCouponVerficationDTO>() {
            @Override
            public void onResponse(Call<ResponseCouponVerficationDTO> call, Response<ResponseCouponVerficationDTO> response) {
                hideProgress();
                // The record returned by the update is checked again: still enabled, same course,
                // and used now true, which confirms the write.
                if (response.code() == 200 && response.body().getFields().getEnabled().getBooleanValue()) {
                    if (response.body().getFields().getSetId().getStringValue().equalsIgnoreCase(sendApplyCoupon.getTest_set_id())) {
                        if (response.body().getFields().getUsed().getBooleanValue()) {
                            Toast.makeText(CouponDialogCourse.this, "Coupon Code Validate\nUnlocking ....", Toast.LENGTH_LONG).show();
                            // Progress is shown again here and hidden by the status observer once
                            // applyCouponToCourse reports back.
                            showProgress();
                            // The coupon is attached to the user only when a non-blank course id
                            // was supplied.
                            if (courseId != null && courseId.trim().length() > 0) {
                                viewModel.applyCouponToCourse(new CouponInfo(sendApplyCoupon.getCoupon_code(),
                                        DateUtils.formatNow("dd-MM-yyyy hh:mm:ss"), sendApplyCoupon.getTest_set_id()),
                                        sessionManager.getUserMobile(), true);
                            }
                        }
                    } else {
                        Toast.makeText(CouponDialogCourse.this, "Coupon Code Not Valid For This Course", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CouponDialogCourse.this, "Invalid Coupon Code", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseCouponVerficationDTO> call, Throwable t) {
                Toast.makeText(CouponDialogCourse.this, "Fail : Unknown Error", Toast.LENGTH_SHORT).show();
                hideProgress();
            }
        });
    }


}
