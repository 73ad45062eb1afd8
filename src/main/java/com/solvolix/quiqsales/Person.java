/*
 * Holds state shared across the whole process as public static fields that any class can read or
 * overwrite. A value set on one screen stays visible to later screens until it is reassigned or
 * the process ends. No method guards access, so callers depend on the order in which screens set
 * and read these fields.
 */
package com.solvolix.quiqsales;

public class Person {
    public static String Date_type="";
    public static String Today_type="";

    public static String invoice="";
    public static String salesreg_type="";
    public static String customer_email="";
    public static String Remove_id ="";
    /**
     * This ID starts at 0 and the double fields start at 0.0. Array_Choices stays null until
     * something assigns it, unlike the string fields, which start empty.
     */
    public static int addToCartProductID = 0;
    public static String Array_Choices_str="";
    public static String[] Array_Choices;
    public static String Menu_Title="";
    public static String Menu="";
    public static String total_amt="";
    public static String email_kot="";
    public static String email_otp="";
    public static String email_del="";
    public static String out_type="";
    public static String product="";
    public static String Rate_sac="";
    /**
     * Discount and Gst_check start as "0" rather than as an empty string like the other strings.
     */
    public static String Discount="0";
    public static String Gst_check="0";
    public static String OTP_NUMBER="";
    public static String Reg_user_Email="";
    public static String Choice_Submit ="";
    public static String Rate_cart="";
    public static String img_string="";
    public static String img_base64="";
    public static String out_USER="";
    public static double Delivery;
    public static double Total_check;
    public static double tax_dis;
    public static String id_staff="";
    public static String text_amt_frag="";
    public static String GST_AMT="";
    public static String PO_GST="";
    public static String invoice_num="";
    public static String invoice_total="";
    public static String invoice_address="";
    public static String invoice_date="";
    public static String Remove_ItemName="";


    public static String email="";
    public static String call_num="";
    public static String email_salesMan="";
    public static String email_admin="";

}
