/*
 * Plain holder for a map entry: a name, an address, a status flag and start and end LatLng points,
 * read and written through getters and setters. Each constructor fills only part of it, so the
 * other fields stay null or false until a setter runs.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import com.baidu.mapapi.model.LatLng;

public class MapDhEntity {
    private String mapName;
    private String mapAddress;
    private boolean mapStatus;
    private LatLng ptStart;
    private LatLng ptEnd;

    /**
     * Sets only name and status; the address and both points stay null.
     */
    public MapDhEntity(String mapName, boolean mapStatus) {
        this.mapName = mapName;
        this.mapStatus = mapStatus;
    }

    public MapDhEntity() {
    }

    /**
     * Sets name, address and both points; mapStatus stays false.
     */
    public MapDhEntity(String mapName, String mapAddress, LatLng ptStart, LatLng ptEnd) {
        this.mapName = mapName;
        this.mapAddress = mapAddress;
        this.ptStart = ptStart;
        this.ptEnd = ptEnd;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public boolean getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(boolean mapStatus) {
        this.mapStatus = mapStatus;
    }

    public String getMapAddress() {
        return mapAddress;
    }

    public void setMapAddress(String mapAddress) {
        this.mapAddress = mapAddress;
    }

    public LatLng getPtStart() {
        return ptStart;
    }

    public void setPtStart(LatLng ptStart) {
        this.ptStart = ptStart;
    }

    public LatLng getPtEnd() {
        return ptEnd;
    }

    public void setPtEnd(LatLng ptEnd) {
        this.ptEnd = ptEnd;
    }
}
