package com.nd.commplatform.entry;

/** Stand-in for the 91 platform SDK: the answer to using a held product. */
public class NdProductUseResult {
}
