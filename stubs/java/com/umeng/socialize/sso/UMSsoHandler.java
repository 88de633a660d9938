// Stand-in for the Umeng social share SDK, which no registry serves and whose services cannot be had: the base of the single sign-on handlers.
package com.umeng.socialize.sso;

/** Base of the single sign-on handlers; does nothing here. */
public class UMSsoHandler {
}
