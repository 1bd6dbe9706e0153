/*
 * Route query that hands its request settings to RouteQueryBase but ignores results. Both parse
 * hooks are empty, so it differs from other queries only by the type getType returns.
 */
package com.sydedex.mapapi;

import java.net.Proxy;
import java.util.ArrayList;

import org.w3c.dom.Node;

class RouteRequestHandler extends RouteQueryBase {

    public RouteRequestHandler(
            RouteSearchConfig config, Proxy proxy, String url, String data, String encoding) {
        super(config, proxy, url, data, encoding);
    }

    @Override
    protected void parseItem(Node routeNode, ArrayList<Route> buffer) {
        //空实现
    }

    @Override
    protected void onParsed(ArrayList<Route> routes) {
    	//空实现
    }

    @Override
    protected int getType() {
        return 7;
    }

}
