/*
 * Single contract that resolves an address string to an AddressSearchResponse. It may throw any
 * Exception.
 */
package com.prisarel.corebiz.search.func;

import com.prisarel.corebiz.search.ws.response.AddressSearchResponse;

public interface IAddressFacade {
	AddressSearchResponse getAddress(String address) throws Exception;
}
