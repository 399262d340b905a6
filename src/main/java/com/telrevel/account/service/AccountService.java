/*
 * Declares the Retrofit endpoints for accounts: phone or mail login and sign-up, verification
 * codes, password reset and change, phone binding, the user profile, personal and login QR codes,
 * and logout. Each method returns an unexecuted Call whose body is parsed into ResponseData of the
 * given type. Paths are relative and resolve against the base URL of the Retrofit instance that
 * builds the service. Phone and mail variants share one path and differ only in the accountType
 * fixed in its query string. On POST methods the password travels as a form field in the body,
 * while account, phone and code stay in the URL query.
 */
package com.telrevel.account.service;

import com.google.gson.JsonObject;
import com.telrevel.account.model.Account;
import com.telrevel.account.model.QRCode;
import com.telrevel.account.model.QRCodeResult;
import com.selnevo.support.framework.model.ResponseData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 用户相关的API接口
 * 包括 登录注册(手机/邮箱);绑定手机;修改密码等
 */
public interface AccountService {

    //手机号/邮箱登录
    @FormUrlEncoded @POST("account/login.json?accountType=PHONE")
    Call<ResponseData<Account>> loginWithPhone(@Query("account") String account, @Field("password") String password);

    /**
     * Same endpoint as loginWithPhone with accountType=MAIL. Retrofit appends the account query
     * after the fixed one, giving account/login.json?accountType=MAIL&account=...
     */
    @FormUrlEncoded @POST("account/login.json?accountType=MAIL")
    Call<ResponseData<Account>> loginWithMail(@Query("account") String account, @Field("password") String password);

    //验证码登录
    @GET("account/login_by_code.json?accountType=PHONE")
    Call<ResponseData<Account>> loginWithVerifyCode(@Query("account") String account, @Query("verifyCode") String verifyCode);

    //第三方登录
    @GET("account/third_party_login.json")
    Call<ResponseData<Account>> loginWithThirdParty(@Query("type") Integer loginType, @Query("token") String accessToken,
                                                @Query("openId") String openId, @Query("unionId") String unionId);

    //注册
    @FormUrlEncoded @POST("account/sign_up.json?accountType=PHONE")
    Call<ResponseData<Account>> signupWithPhone(@Query("account") String account, @Field("password") String password,
                                                @Query("verifyCode") String verifyCode);

    /**
     * Mail twin of signupWithPhone, differing only in accountType=MAIL.
     */
    @FormUrlEncoded @POST("account/sign_up.json?accountType=MAIL")
    Call<ResponseData<Account>> signupWithMail(@Query("account") String account, @Field("password") String password,
                                               @Query("verifyCode") String verifyCode);

    //发送验证码
    @GET("verify_code/send.json?accountType=PHONE")
    Call<ResponseData<Void>> sendCodeForPhone(@Query("account") String account, @Query("type") String type);

    /**
     * type is passed through unchecked as the type query parameter.
     */
    @GET("verify_code/send.json?accountType=MAIL")
    Call<ResponseData<Void>> sendCodeForMail(@Query("account") String account, @Query("type") String type);

    //校验验证码
    @GET("verify_code/check.json?accountType=PHONE")
    Call<ResponseData<Void>> checkCodeForPhone(@Query("account") String account, @Query("type") String type,
                                               @Query("verifyCode") String verifyCode);

    /**
     * Mail twin of checkCodeForPhone. The body is Void, so only the ResponseData envelope carries
     * the outcome.
     */
    @GET("verify_code/check.json?accountType=MAIL")
    Call<ResponseData<Void>> checkCodeForMail(@Query("account") String account, @Query("type") String type,
                                              @Query("verifyCode") String verifyCode);

    //重置密码
    @FormUrlEncoded @POST("account/password/reset.json?accountType=PHONE")
    Call<ResponseData<Void>> resetPasswordWithPhone(@Query("account") String account, @Field("password") String password,
                                                    @Query("verifyCode") String verifyCode);

    /**
     * Unlike resetPasswordWithPhone, which returns Void, the mail variant parses an Account from
     * the response.
     */
    @FormUrlEncoded @POST("account/password/reset.json?accountType=MAIL")
    Call<ResponseData<Account>> resetPasswordWithMail(@Query("account") String account, @Field("password") String password,
                                                      @Query("verifyCode") String verifyCode);

    //修改密码
    @FormUrlEncoded @POST("account/password/update.json")
    Call<ResponseData<Void>> updatePassword(@Field("password") String password, @Field("oldPassword") String oldPassword);

    //绑定手机
    @GET("account/bind/verify_phone.json")
    Call<ResponseData<Void>> checkPhone(@Query("phone") String phone, @Query("verifyCode") String verifyCode);

    /**
     * Binds a phone number. The password goes in the form body, while the phone and code go in the
     * query. checkPhone above sends the same phone and code pair as a GET.
     */
    @FormUrlEncoded @POST("account/bind/phone.json")
    Call<ResponseData<Void>> bindPhone(@Query("phone") String phone, @Field("password") String password,
                                       @Query("verifyCode") String verifyCode);

    //用户信息
    @GET("user/info_get.json")
    Call<ResponseData<JsonObject>> refreshUserInfo();

    /**
     * Overload of refreshUserInfo for a given user. userId fills the {userId} path segment, and
     * Retrofit URL-encodes it.
     */
    @GET("user/{userId}.json")
    Call<ResponseData<JsonObject>> refreshUserInfo(@Path("userId") String userId);

    /**
     * Every map entry becomes a query parameter, so profile updates go out as a GET with their
     * values in the URL. A null map, or a null value in it, makes Retrofit throw while building
     * the request.
     */
    @GET("user/info_set.json")
    Call<ResponseData<JsonObject>> updateUserInfo(@QueryMap Map<String, String> params);

    /**
     * Sends the avatar value as a query parameter and returns the response as a raw JsonObject.
     */
    @GET("user/avatar_set.json")
    Call<ResponseData<JsonObject>> updateAvatar(@Query("avatar") String avatar);

    //获取我的二维码
    @GET("qrcode/get.json")
    Call<ResponseData<QRCode>> getMyQRCode();

    //查询二维码信息
    @GET("qrcode/parse.json")
    Call<ResponseData<QRCodeResult>> parseQRCode(@Query("code") String qrCode);



    //扫码登录相关的

    //获取登录二维码
    @GET("qrcode/login_get.json")
    Call<ResponseData<QRCode>> getLoginQRCode();

    //跟踪扫码登录
    @GET("qrcode/login_track.json")
    Call<ResponseData<Account>> trackLoginQRCode(@Query("code") String code);


    //确认扫码登录
    @GET("qrcode/login_confirm.json")
    Call<ResponseData<Void>> confirmLoginQRCode(@Query("code") String code,@Query("userId") String userId);

    //退出登录
    @GET("account/logout.json")
    Call<ResponseData<Void>> logout();

}
