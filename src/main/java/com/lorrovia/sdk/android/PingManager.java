/*
 * Measures data center latency and turns the results into ordered selections. Each ping entry
 * point builds or receives a map from id to InventoryDataCenter. proceedPing submits one
 * PingCallable per entry to the shared lightweight background executor; a separate thread then
 * waits on every Future, writes each result back into the map under its id, and calls finish. Each
 * entry point's finish callback reads the updated map and produces one result: up to three fastest
 * responsive ids, a dedicated server latency, re-sorted country mappings with latencies, or the
 * raw map. Callbacks run on that waiting thread, not on the caller's.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.models.DataCenter;
import com.lorrovia.sdk.android.common.threadPoolExecutor.DefaultExecutorSupplier;
import com.lorrovia.sdk.android.data.model.ping.DedicatedIPServerPing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import java.util.stream.Collectors;

class PingManager {

    private static final String TAG = "PingManager";

    public PingManager() {
    }

    /**
     * Pinging the data centers and broadcasting based o given callback
     *
     * @param mapDataCenterModel
     * @param finishPingCallback callback function by atom manager to broadcast
     */

    private void proceedPing(final HashMap<Integer, InventoryDataCenter> mapDataCenterModel, final PingContract.finishPing finishPingCallback) {
        // Every ping is submitted before any result is awaited, so the pings run concurrently on
        // the executor.
        final AbstractExecutorService executorService = DefaultExecutorSupplier.getInstance().forLightWeightBackgroundTasks();
        final List<Future<InventoryDataCenter>> futureList = new ArrayList<Future<InventoryDataCenter>>();
        for (Map.Entry<Integer, InventoryDataCenter> entry : mapDataCenterModel.entrySet()) {
            final Future<InventoryDataCenter> futureDataCenter = executorService.submit(new PingCallable(entry.getValue()));
            futureList.add(futureDataCenter);
        }
        try {
            // A separate thread waits on the futures in submission order, so the caller returns at
            // once. finish runs after every future has completed or failed. A failed ping leaves
            // that id's original map entry in place.
            new Thread() {
                public void run() {
                    for (Future<InventoryDataCenter> singleDataCenter : futureList) {
                        try {
                            // The second get returns the already computed value without waiting
                            // again.
                            mapDataCenterModel.put(singleDataCenter.get().getId(), singleDataCenter.get());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    finishPingCallback.finish();
                }
            }.start();
        } catch (Exception e) {
            // Only a failure to create or start the waiting thread reaches onPingError; failures
            // of single pings never do.
            finishPingCallback.onPingError(e.getMessage());
        }
    }

    /**
     * Keys the list by id, so entries with duplicate ids collapse to the last one. After pinging,
     * the map values are turned back into a list and reduced to at most three responsive ids,
     * fastest first. An empty input list gives onSuccess a null array.
     */
    public void doPingOnSingleCountry(final List<InventoryDataCenter> availableDataCenterList, final PingContract.SingleCountryPing callback) {
        final HashMap<Integer, InventoryDataCenter> mapDataCenterModel = new HashMap<Integer, InventoryDataCenter>();
        for(InventoryDataCenter dataCenter:availableDataCenterList){
            mapDataCenterModel.put(dataCenter.getId(), dataCenter);
        }
        proceedPing(mapDataCenterModel, new PingContract.finishPing() {
            @Override
            public void finish() {
                try {
                    List<InventoryDataCenter> availableDataCenterList = new ArrayList<>();
                    Set set = mapDataCenterModel.entrySet();
                    Iterator iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry mentry = (Map.Entry) iterator.next();
                        availableDataCenterList.add((InventoryDataCenter) mentry.getValue());
                    }
                    callback.onSuccess(getSortedDataCentersFromInventory(availableDataCenterList));
                } catch (Exception e) {
                    callback.onPingError(e.getMessage());
                }
            }

            @Override
            public void onPingError(String error) {
                callback.onPingError(error);
            }
        });
    }

    /**
     * Wraps the server address in a temporary InventoryDataCenter with id 0 and response time 0,
     * pings it, and copies the measured time into the DedicatedIPServerPing as its latency. If the
     * ping fails, the latency stays 0.
     */
    public void doPingDedicatedServer(final DedicatedIPServerPing dedicatedIpServer, final PingContract.DedicatedServerPing callback) {
        final HashMap<Integer, InventoryDataCenter> mapDataCenterModel = new HashMap<Integer, InventoryDataCenter>();
        InventoryDataCenter dataCenter = new InventoryDataCenter();
        dataCenter.setId(0);
        dataCenter.setPingIpAddress(dedicatedIpServer.getServerAddress());
        dataCenter.setResponseTime(0);
        mapDataCenterModel.put(dataCenter.getId(), dataCenter);
        proceedPing(mapDataCenterModel, new PingContract.finishPing() {
            @Override
            public void finish() {
                try {
                    // The map holds exactly one entry, so its first value is the pinged data
                    // center.
                    InventoryDataCenter availableDataCenter = mapDataCenterModel.values().iterator().next();
                    dedicatedIpServer.setLatency(availableDataCenter.getResponseTime());
                    callback.onSuccess(dedicatedIpServer);
                } catch (Exception e) {
                    callback.onPingError(e.getMessage());
                }
            }

            @Override
            public void onPingError(String error) {
                callback.onPingError(error);
            }
        });
    }

    /**
     * After pinging, each country's mapping is replaced by its pinged data centers with response
     * time above 0, sorted fastest first, and the country's latency becomes the fastest time.
     * Example: ids 4, 7 and 9 with times 0, 120 and 45 give mapping [9, 7] and latency 45. A
     * country with no responsive id keeps its old mapping and latency. The countries are then
     * ordered by the offline inventory provider.
     */
    public void doPingOnAllDataCenters(final AtomManager manager, final HashMap<Integer, InventoryDataCenter> mapDataCenterModel, final List<InventoryCountry> availableCountryList, final PingContract.AllCountryPing callback) {
        proceedPing(mapDataCenterModel, new PingContract.finishPing() {
            @Override
            public void finish() {
                for(InventoryCountry country:availableCountryList){
                    ArrayList<InventoryDataCenter> availableDataCenterList=new ArrayList<InventoryDataCenter>();
                    if (country.getDataCentersMapping() != null) {
                        for (InventoryDataCenter dataCenter : country.getDataCentersMapping()) {
                            // Ids missing from the ping map, or with time 0 or less, are left out.
                            if (mapDataCenterModel.get(dataCenter.getId()) != null && mapDataCenterModel.get(dataCenter.getId()).getResponseTime() > 0)
                                availableDataCenterList.add(mapDataCenterModel.get(dataCenter.getId()));
                        }
                        if (!availableDataCenterList.isEmpty()) {
                            List<InventoryDataCenter> sortedDataCentersOfCountry = sortInventoryDataCentersOf(PingManager.this, availableDataCenterList);
                            country.setDataCentersMapping(sortedDataCentersOfCountry);
                            country.setLatency(sortedDataCentersOfCountry.get(0).getResponseTime());
                        }
                    }
                }
                List<com.lorrovia.core.models.Country> responseCountry=manager.offlineInventoryProvider.getSortedCountriesList(availableCountryList);
                callback.onSuccess(responseCountry);
            }

            @Override
            public void onPingError(String error) {
                // The error text from proceedPing is not passed on; callers receive an empty
                // string.
                callback.onPingError("");
            }
        });
    }

    public void doPingOnAllDataCenters(final HashMap<Integer, InventoryDataCenter> mapDataCenterModel, final PingContract.AllDataCentersPing callback) {
        proceedPing(mapDataCenterModel, new PingContract.finishPing() {
            @Override
            public void finish() {
                // Hands back the same map instance, now holding the pinged copies.
                callback.onSuccess(mapDataCenterModel);
            }

            @Override
            public void onPingError(String error) {
                callback.onPingError("");
            }
        });
    }


    /**
     * Sorts the caller's list in place and returns that same list.
     */
    private List<DataCenter> sortDataCenters(List<DataCenter> dataCenterList) {
        Collections.sort(dataCenterList, new DataCenterLatencyComparator());
        return dataCenterList;
    }

    /**
     * Sorts the caller's list in place and returns that same list.
     */
    private List<InventoryDataCenter> sortInventoryDataCenters(List<InventoryDataCenter> availableDataCenterList) {
        Collections.sort(availableDataCenterList, new InventoryDataCenterLatencyComparator());
        return availableDataCenterList;
    }

    /**
     * A lower response time sorts first; equal times return 1, not 0. Unresponsive entries have
     * time 0, so they sort ahead of responsive ones until callers filter them out.
     */
    public static int compareDataCentersByResponseTime(DataCenter dataCenter1, DataCenter dataCenter2) {
        if (dataCenter1.getResponseTime() < dataCenter2.getResponseTime())
            return -1;
        return 1;
    }

    /**
     * Responsive means a positive response time. Time 0 is unresponsive, and a negative time
     * counts as neither.
     */
    public static boolean isResponsiveInventory(InventoryDataCenter dataCenter) {
        return dataCenter.getResponseTime()>0;
    }

    public static int compareInventoryByResponseTime(InventoryDataCenter dataCenter1, InventoryDataCenter dataCenter2) {
        if (dataCenter1.getResponseTime() < dataCenter2.getResponseTime()) {
            return -1;
        }
        return 1;
    }

    /**
     * Matches only a time of exactly 0, the value the dedicated ping sets before pinging.
     */
    public static boolean isUnresponsiveInventory(InventoryDataCenter dc) {
        return dc.getResponseTime()==0;
    }

    public static boolean isUnresponsive(DataCenter serverDataCenter) {
        return serverDataCenter.getResponseTime()==0;
    }

    public static boolean hasPositiveResponseTimeOf(DataCenter serverDataCenter) {
        return serverDataCenter.getResponseTime() > 0;
    }

    /**
     * Sorts the list in place, keeps entries with a positive time, and returns the ids of at most
     * the first three. Example: times 0, 80, 30, 55 and 200 give the ids for 30, 55 and 80. Null
     * or empty input returns null; a list with no responsive entry returns an empty array.
     */
    public int[] getSortedDataCenters(List<DataCenter> dataCenterList) {
        int dc[] = null;
        if (dataCenterList != null && !dataCenterList.isEmpty()) {
            List<DataCenter> sortedDataCenters = sortDataCenters(dataCenterList);
            ArrayList<DataCenter> responsiveDataCenterList = sortedDataCenters.stream().filter(PingManager::hasPositiveResponseTimeOf).collect(Collectors.toCollection(ArrayList::new));
            sortedDataCenters.stream().filter(PingManager::isUnresponsive).collect(Collectors.toList());

            // The result is capped at three ids.
            if (responsiveDataCenterList.size() > 3) {
                dc = new int[3];
            } else {
                dc = new int[responsiveDataCenterList.size()];
            }

            for (int i = 0; i < dc.length; i++) {
                if (responsiveDataCenterList.get(i) != null) {
                    DataCenter availableDataCenter = responsiveDataCenterList.get(i);
                    // A null id leaves 0 in that slot.
                    if (availableDataCenter != null && availableDataCenter.getId() != null && availableDataCenter.getResponseTime() > 0)
                        dc[i] = availableDataCenter.getId();
                }
            }
        }
        return dc;
    }

    /**
     * Applies the same sort, positive-time filter and three-id cap as getSortedDataCenters, to
     * InventoryDataCenter. The caller's list is reordered in place.
     */
    public int[] getSortedDataCentersFromInventory(List<InventoryDataCenter> availableDataCenterList) {
        int dc[] = null;
        if (availableDataCenterList != null && !availableDataCenterList.isEmpty()) {
            List<InventoryDataCenter> sortedAvailableDataCenters = sortInventoryDataCenters(availableDataCenterList);
            ArrayList<InventoryDataCenter> responsiveDataCenterList = sortedAvailableDataCenters.stream().filter(PingManager::isResponsiveInventory).collect(Collectors.toCollection(ArrayList::new));
            sortedAvailableDataCenters.stream().filter(PingManager::isUnresponsiveInventory).collect(Collectors.toList());

            if (responsiveDataCenterList.size() > 3) {
                dc = new int[3];
            } else {
                dc = new int[responsiveDataCenterList.size()];
            }

            for (int i = 0; i < dc.length; i++) {
                if (responsiveDataCenterList.get(i) != null) {
                    InventoryDataCenter availableDataCenter = responsiveDataCenterList.get(i);
                    if (availableDataCenter != null && availableDataCenter.getId() != null && availableDataCenter.getResponseTime() > 0)
                        dc[i] = availableDataCenter.getId();
                }
            }
        }
        return dc;
    }

    /**
     * Static entry point that sorts the given list in place through the instance's private sort
     * and returns it.
     */
    public static List<InventoryDataCenter> sortInventoryDataCentersOf(PingManager pingManager, ArrayList<InventoryDataCenter> availableDataCenters) {
        return pingManager.sortInventoryDataCenters(availableDataCenters);
    }

    /**
     * Holds an address and a result code that cannot change after construction. As a non-static
     * inner class, it needs a PingManager instance to be created.
     */
    public class PingResult {
        private String ipAddress;
        private int resultCode;

        public PingResult(String ipAddress, int resultCode) {
            this.ipAddress = ipAddress;
            this.resultCode = resultCode;
        }

        public String getIpAddress() {
            return ipAddress;
        }

        public int getResultCode() {
            return resultCode;
        }

        @Override
        public String toString() {
            return "IpAddress :: " + ipAddress + " Result Code : " + resultCode;
        }
    }

}
