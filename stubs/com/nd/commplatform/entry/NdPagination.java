package com.nd.commplatform.entry;

/** Stand-in for the 91 platform SDK: which page to ask for (the first one). */
public class NdPagination {
}
