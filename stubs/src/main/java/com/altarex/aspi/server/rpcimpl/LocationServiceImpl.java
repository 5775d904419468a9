package com.altarex.aspi.server.rpcimpl;

import com.altarex.aspi.common.consts.AspiErrorCode;
import com.altarex.aspi.common.model.GaoDeGeoCode;
import com.altarex.aspi.common.pojo.Location;
import com.altarex.aspi.common.rpc.LocationService;
import com.mitavio.io.httprpc.HttpRPCException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in account server (see README, "Stand-ins"): the regions of com/altarex/stubs/locations.csv, a small
 * list of districts with their provinces, cities and coordinates. An address is placed at its district.
 */
public class LocationServiceImpl implements LocationService {

    private static List<Location> all;

    private static synchronized List<Location> all() throws HttpRPCException {
        if (all == null) {
            List<Location> l = new ArrayList<Location>();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(
                    LocationServiceImpl.class.getResourceAsStream("/com/altarex/stubs/locations.csv"), StandardCharsets.UTF_8))) {
                for (String line = r.readLine(); line != null; line = r.readLine()) {
                    String[] f = line.split(",");
                    if (line.startsWith("#") || f.length < 6) {
                        continue;
                    }
                    Location loc = new Location();
                    loc.setCode(f[0]);
                    loc.setRegisterProvinceCode(f[0].substring(0, 2));
                    loc.setRegisterProvinceName(f[1]);
                    loc.setRegisterCityCode(f[0].substring(0, 4));
                    loc.setRegisterCityName(f[2]);
                    loc.setName(f[3]);
                    loc.setLatitude(Double.valueOf(f[4]));
                    loc.setLongitude(Double.valueOf(f[5]));
                    l.add(loc);
                }
            } catch (IOException ex) {
                throw new HttpRPCException("地区数据读取失败", AspiErrorCode.SERVER_ERROR);
            }
            all = l;
        }
        return all;
    }

    private static List<Location> where(String codePrefix) throws HttpRPCException {
        List<Location> l = new ArrayList<Location>();
        for (Location loc : all()) {
            if (codePrefix != null && loc.getCode().startsWith(codePrefix)) {
                l.add(loc);
            }
        }
        return l;
    }

    @Override
    public List<Location> getAllProvinces() throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public List<Location> getCitysByProvince(String provinceCode) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public List<Location> getAreasByCity(String provinceCode, String cityCode) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public List<Location> getAllLocation() throws HttpRPCException {
        return new ArrayList<Location>(all());
    }

    /**
     * @param code a district code, or a city's (ending 00) or province's (ending 0000): its first district
     * @return null for an unknown code
     */
    @Override
    public Location getLocationByCode(String code) throws HttpRPCException {
        List<Location> l = where(code == null ? null : code.replaceAll("(00)+$", ""));
        return l.isEmpty() ? null : l.get(0);
    }

    @Override
    public GaoDeGeoCode getGeoLocation(String area, String address) throws HttpRPCException {
        Location loc = getLocationByCode(area);
        if (loc == null) {
            return null;
        }
        GaoDeGeoCode g = new GaoDeGeoCode();
        g.setLat(loc.getLatitude());
        g.setLon(loc.getLongitude());
        return g;
    }

    /**
     * @return the full name of the nearest district
     */
    @Override
    public String getAddressByGeoLocation(double lng, double lat) throws HttpRPCException {
        Location best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Location loc : all()) {
            double d = Math.pow(loc.getLatitude() - lat, 2) + Math.pow(loc.getLongitude() - lng, 2);
            if (d < bestDistance) {
                best = loc;
                bestDistance = d;
            }
        }
        return best == null ? null : best.getRegisterProvinceName() + best.getRegisterCityName() + best.getName();
    }
}
