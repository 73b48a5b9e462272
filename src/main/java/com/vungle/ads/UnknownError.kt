/*
 * Wraps a caller's message as a VungleError tagged with the unknown-error reason.
 */
package com.vungle.ads

import com.vungle.ads.internal.protos.Sdk.SDKError

/**
 * Code 10048 and the reason are fixed, so only the message varies.
 */
public class UnknownError(errorMessage: String) :
    VungleError(10048, SDKError.Reason.UNKNOWN_ERROR, errorMessage)
