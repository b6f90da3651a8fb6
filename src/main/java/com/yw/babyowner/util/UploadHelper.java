/*
 * Uploads local files to a fixed storage bucket through the OSS SDK and returns the object's URL,
 * or null on any failure. Each public upload method builds an object key from a folder prefix, the
 * current year and month, the file's MD5 and a fixed extension, then passes it to upload.
 * Credentials live in static fields that initToken writes. The credential provider of each client
 * reads those fields whenever it is asked for a token, so they need values before an upload runs.
 * Every upload builds a new client.
 */
package com.yw.babyowner.util;

import android.text.format.DateFormat;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.orhanobut.logger.Logger;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;

import java.io.File;
import java.util.Date;

public class UploadHelper {

    /**
     * Read from a string resource when the class initialises, so BaseApplication's instance must
     * already exist the first time this class is used.
     */
    private static final String ENDPOINT = BaseApplication.getInstance().getString(R.string.oss_endpoint);
    private static final String BUCKET_NAME = "ownerapp";

    /**
     * Shared static credentials, written by initToken through any instance and read by every
     * client's provider.
     */
    public static String ak;
    public static String sk;
    public static String token;
    public static String expiration;


    /**
     * Replaces all four shared credential values at once; the expiration string is handed to the
     * token unchanged.
     */
    public void initToken(String imgAK, String imgSK, String imgToken, String imgxpiration) {
        this.ak = imgAK;
        this.sk = imgSK;
        this.token = imgToken;
        this.expiration = imgxpiration;
    }

    private static OSS getOSSClient() {

        // Makes a new federation token from the current static fields on each call; any exception
        // gives null instead of a token.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {

                    Logger.e("ak = " + ak);
                    Logger.e("expiration = " + expiration);

                    return new OSSFederationToken(ak, sk, token, expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // One new client per upload, built from the application context, the endpoint, the
        // provider and the limits set above.
        return new OSSClient(BaseApplication.getInstance().mContext, ENDPOINT, credentialProvider, conf);
    }

    private static String upload(String uploadFileKey, String uploadFilePath) {

        // Puts the local file at uploadFilePath under the given key in the fixed bucket.
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, uploadFileKey, uploadFilePath);

        try {
            OSS oss = getOSSClient();
            // Any exception from the put or from building the URL is caught below and turns into a
            // null return.
            oss.putObject(put);

            // The URL for the key just written, which is what every public upload method returns.
            String url = oss.presignPublicObjectURL(BUCKET_NAME, uploadFileKey);
            Logger.e("url = " + url);
            return url;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Generic uploads go under Appendix with a .jpg extension, whatever the file's real type.
     */
    public static String uploadFile(String uploadFilePath) {
        return upload(getUploadFileKey(uploadFilePath), uploadFilePath);
    }

    /**
     * The Word, Excel, PPT and PDF variants differ only in the key's extension: .doc, .xls, .ppt
     * or .pdf, all under Appendix.
     */
    public static String uploadWordFile(String uploadFilePath) {
        return upload(getUploadWordFileKey(uploadFilePath), uploadFilePath);
    }


    public static String uploadExcelFile(String uploadFilePath) {
        return upload(getUploadExcelFileKey(uploadFilePath), uploadFilePath);
    }

    public static String uploadPptFile(String uploadFilePath) {
        return upload(getUploadPPTFileKey(uploadFilePath), uploadFilePath);
    }

    public static String uploadPDFFile(String uploadFilePath) {
        return upload(getUploadPDFFileKey(uploadFilePath), uploadFilePath);
    }


    /**
     * 上传报事图片
     */
    public static String uploadFeedbackImage(String uploadFilePath) {
        // Feedback images go under FeedbackFile as .jpg.
        return upload(getObjectFeedbackKey(uploadFilePath), uploadFilePath);
    }


    /**
     * 上传签名图片
     */
    public static String uploadSignImage(String uploadFilePath) {
        // Signature images go under SignFile as .jpg.
        return upload(getUploadSignKey(uploadFilePath), uploadFilePath);
    }


    /**
     * 上传头像图片
     */
    public static String uploadPortrait(String uploadFilePath) {
        // Portraits go under HeadFile as .jpg.
        return upload(getObjectAvatarKey(uploadFilePath), uploadFilePath);
    }


    private static String getDateString() {
        // A four-digit year followed by a two-digit month, six digits in all, so keys are grouped
        // by the month of upload.
        return DateFormat.format("yyyyMM", new Date()).toString();
    }


    /**
     * 拼接名字
     */
    private static String getUploadFileKey(String uploadFilePath) {


        // The key is named by content, so the same file uploaded twice in one month gets the same
        // key. If hashing fails, md5 is null and String.format writes the text "null" in its
        // place.
        String md5 = HashUtil.getMD5String(new File(uploadFilePath));

        // Produces a key such as Appendix/<yyyyMM>/<32 hex characters>.jpg.
        return String.format("Appendix/%s/%s.jpg", getDateString(), md5);
    }

    /**
     * 拼接名字
     */
    private static String getUploadWordFileKey(String uploadFilePath) {


        String md5 = HashUtil.getMD5String(new File(uploadFilePath));
        return String.format("Appendix/%s/%s.doc", getDateString(), md5);
    }

    /**
     * 上传excel的
     *
     * @param uploadFilePath 上传的文件路径、
     */
    private static String getUploadExcelFileKey(String uploadFilePath) {

        String md5 = HashUtil.getMD5String(new File(uploadFilePath));
        return String.format("Appendix/%s/%s.xls", getDateString(), md5);
    }

    /**
     * 上传PPT的
     *
     * @param uploadFilePath 上传的文件路径、
     */
    private static String getUploadPPTFileKey(String uploadFilePath) {

        String md5 = HashUtil.getMD5String(new File(uploadFilePath));
        return String.format("Appendix/%s/%s.ppt", getDateString(), md5);
    }

    /**
     * 上传PDF的
     *
     * @param uploadFilePath 上传的文件路径、
     */
    private static String getUploadPDFFileKey(String uploadFilePath) {

        String md5 = HashUtil.getMD5String(new File(uploadFilePath));
        return String.format("Appendix/%s/%s.pdf", getDateString(), md5);
    }

    /**
     * 获取报事图片的名字 用来上传报事图片
     *
     * @param uploadFilePath 上传的文件路径、
     */
    private static String getObjectFeedbackKey(String uploadFilePath) {
        String md5 = HashUtil.getMD5String(new File(uploadFilePath));
        return String.format("FeedbackFile/%s/%s.jpg", getDateString(), md5);
    }


    /**
     * 获取签名的名字
     *
     * @param uploadFilePath 上传的文件路径、
     */
    private static String getUploadSignKey(String uploadFilePath) {
        String md5 = HashUtil.getMD5String(new File(uploadFilePath));
        return String.format("SignFile/%s/%s.jpg", getDateString(), md5);
    }


    /**
     * 获取头像的名字
     *
     * @param uploadFilePath 上传的文件路径、
     */
    private static String getObjectAvatarKey(String uploadFilePath) {
        String md5 = HashUtil.getMD5String(new File(uploadFilePath));
        return String.format("HeadFile/%s/%s.jpg", getDateString(), md5);
    }


}
