// Stand-in for the AMap search SDK (AMap web services; not rebuilt): bus route result (the app never asks for one).
package com.amap.api.services.route;

public class BusRouteResult {
}
