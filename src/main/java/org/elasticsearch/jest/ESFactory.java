/*
 * Returns the Jest client from SearchFacadeImpl.getConnect and rethrows any failure as a
 * RuntimeException wrapping the cause.
 */
package org.elasticsearch.jest;

import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;

import io.searchbox.client.JestClient;

/**
 * Elasticsearch 客户端（app.properties 中 PDSServer:PDSServerPort）
 */
public class ESFactory {
	public static JestClient getClient() {
		try {
			return SearchFacadeImpl.getConnect();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
