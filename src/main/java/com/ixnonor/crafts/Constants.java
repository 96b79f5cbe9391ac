/*
 * Holds the deep-link marker string and the path patterns used to recognise deep-link actions.
 * None of the patterns contain regex metacharacters, so each matches its text literally; with
 * find(), "share/" also occurs inside "newshare/", and "articles" has no slash.
 */
package com.ixnonor.crafts;

import java.util.regex.Pattern;

public class Constants
{
    public final static String DEEPLINK_PATTERN = "deeplinks.example";
    public final static Pattern Referrer_URL_pattern = Pattern.compile("referralurl/");
    public final static Pattern URL_pattern = Pattern.compile("openurl/");
    public final static Pattern SHareURL_pattern = Pattern.compile("share/");
    public final static Pattern Category_pattern = Pattern.compile("category/");
    public final static Pattern article_pattern = Pattern.compile("article/");
    public final static Pattern articles_pattern = Pattern.compile("articles");
    public final static Pattern buypremium_pattern = Pattern.compile("buypremium/");
    public final static Pattern URL_pattern2 = Pattern.compile("openurl2/");
    public final static Pattern URLExternal_pattern = Pattern.compile("openurlexternally/");
    public final static Pattern NewSHareURL_pattern = Pattern.compile("newshare/");
    public final static Pattern speak_withcallback_pattern = Pattern.compile("speakwithcallback/");
}
