/*
 * Shows a three-level province, city and area picker built from cascading combo boxes. A
 * background agent fetches every Location once; its success callback turns the flat result into
 * three caches: a province list, cities per province code, and areas per province and city code.
 * Choosing a province reloads the city box from the cache, and choosing a city reloads the area
 * box. Choosing an area notifies address listeners with the joined name. Callers then read the
 * chosen code or address, or preselect one with setSelectLocation, which only takes effect once
 * the caches are filled.
 */
package com.altarex.shop.client.ui.register;

import com.altarex.aspi.common.pojo.Location;
import com.altarex.shop.client.agent.registeruser.GetAllLocationAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.AreaLocationChangedListener;
import com.altarex.shop.client.renderer.LocationComboxRenderer;
import com.mitavio.ui.NToolTip;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @description 注册用户地址选择面板
 */
public class AreaLocationPane extends javax.swing.JPanel {

    /**
     * After initData, loadCity or loadArea runs, each model holds a blank Location at index 0
     * followed by the cached entries for the current parent selection.
     */
    private SimpleObjectListModel<Location> provinceModel = new SimpleObjectListModel<>();
    private SimpleObjectListModel<Location> cityModel = new SimpleObjectListModel<>();
    private SimpleObjectListModel<Location> areaModel = new SimpleObjectListModel<>();

    private String showMode = "LINE";//显示方式
    /**
     * Sequence number of the latest agent run, set in onStarted; callbacks carrying any other
     * number are ignored.
     */
    private long sequence;
    /**
     * Created in initListener; both startQuery and the refresh button call start on this same
     * instance.
     */
    private GetAllLocationAgent getAllLocationAgent = null;
    /**
     * Receives the agent's start, success and failure events as they are relayed by the fire
     * methods; duplicates are allowed.
     */
    private List<AgentListener> listeners = new ArrayList<>();

    //数据缓存
    private List<Location> provinceList = null;
    private Map<String, List<Location>> citysOfProMap = null;//key:省代码,value:下属市列表
    /**
     * Filled from citysOfProMap, so it is only valid after that map has been rebuilt from the same
     * result.
     */
    private Map<String, Map<String, List<Location>>> catchMap = null;//key:省代码,value:(key:市代码,value:区县列表)
    //地址改变监听
    private List<AreaLocationChangedListener> areaLocationChangedListeners;
    /**
     * Creates new form AreaLocationPane
     */
    public AreaLocationPane() {
        // Must run first, because every later step uses the combo boxes and buttons it creates.
        initComponents();
        // Wrapped so that adding and removing are synchronized; the fire loop iterates it without
        // taking the list's lock.
        areaLocationChangedListeners = Collections.synchronizedList(new ArrayList<AreaLocationChangedListener>());
        NToolTip.attach(refreshLinkBtn, "点击重试");
        initRenderer();
        // Replaces the placeholder string models set in initComponents with the Location models
        // the cascade fills.
        initModel();
        initListener();
    }

    /**
     * @description 设置model
     */
    private void initModel() {
        provinceComBox.setModel(provinceModel);
        cityComBox.setModel(cityModel);
        areaComBox.setModel(areaModel);
    }
    /**
     * @description 设置地址渲染器
     */
    private void initRenderer(){
        LocationComboxRenderer provinceRenderer = new  LocationComboxRenderer();
        provinceRenderer.setMode("PROVINCE", showMode);
        provinceComBox.setRenderer(provinceRenderer);

        LocationComboxRenderer cityRenderer = new  LocationComboxRenderer();
        cityRenderer.setMode("CITY", showMode);
        cityComBox.setRenderer(cityRenderer);

        LocationComboxRenderer areaRenderer = new  LocationComboxRenderer();
        areaRenderer.setMode("AREA", showMode);
        areaComBox.setRenderer(areaRenderer);
    }
    /**
     * @description 设置监听
     */
    private void initListener(){
        //获取全部地址
        getAllLocationAgent = new GetAllLocationAgent();
        getAllLocationAgent.addListener(getLocationAgentLis);
        //市区联动地址加载
        provinceComBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Swing sends a DESELECTED event for the old item and a SELECTED event for the new
                // one, so filtering on SELECTED reloads the cities once per change.
                if (ItemEvent.SELECTED == e.getStateChange()){
                    // The area box is cleared here as well, so no areas of the old city stay
                    // visible while loadCity resets the city selection.
                    cityModel.clear();
                    areaModel.clear();
                    loadCity();
                }
            }
        });
        cityComBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (ItemEvent.SELECTED == e.getStateChange()){
                    areaModel.clear();
                    loadArea();
                }
            }
        });
        //触发地址改变事件
        areaComBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (ItemEvent.SELECTED == e.getStateChange()){
                    // Fires on every area selection, including the blank row that loadArea selects
                    // after each reload, so listeners also see partial addresses.
                    fireOnAreaLocationChanged(getFullAddress());
                }
            }
        });
    }
    /**
     * @description 设置默认选中的地址，如果不匹配，默认选中第一个
     * @param curLocation:要设置的地址
     */
    public void setSelectLocation(String curLocation){
        // Expects at least four characters; a shorter string throws
        // StringIndexOutOfBoundsException and null throws NullPointerException. For example,
        // "123456" gives province "12" and city "1234".
        String provinceCode = curLocation.substring(0, 2);
        String cityCode = curLocation.substring(0, 4);
        // citysOfProMap is assigned in the same success callback as provinceList, so it is
        // non-null whenever this check passes.
        if(provinceList != null ){
            //省份设置
            Location curLoc = null;
            for(Location loc : this.provinceList){
                if(loc.getRegisterProvinceCode().equals(provinceCode)){
                    curLoc = loc;
                    break;
                }
            }
            // If no province matches, the first row, which after initData is the blank
            // placeholder, is selected instead.
            if(curLoc != null){
                this.provinceModel.setSelectedItem(curLoc);
            } else {
                if(this.provinceModel.getSize() > 0){
                    this.provinceComBox.setSelectedIndex(0);
                }
            }
            //城市设置
            List<Location> citylist = this.citysOfProMap.get(provinceCode);
            if(citylist != null){
                Location curCity = null;
                for(Location loc : citylist){
                    if(loc.getRegisterCityCode().equals(cityCode)){
                        curCity = loc;
                        break;
                    }
                }
                if(curCity != null){
                    this.cityModel.setSelectedItem(curCity);
                } else {
                    if(this.cityModel.getSize() > 0){
                        this.cityComBox.setSelectedIndex(0);
                    }
                }
            }
            //区县设置
            List<Location> arealist = this.getAreasByProvinceAndCity(provinceCode, cityCode);
            if(arealist != null){
                 Location curArea = null;
                 for(Location loc : arealist){
                     // Areas are matched on the full code, unlike the prefix matching used for
                     // province and city.
                     if(loc.getCode().equals(curLocation)){
                         curArea = loc;
                         break;
                     }
                 }
                 if(curArea != null){
                    this.areaModel.setSelectedItem(curArea);
                 }
                 else{
                     if(this.areaModel.getSize() > 0){
                        this.areaComBox.setSelectedIndex(0);
                     }
                 }
            }
        }
    }
    /**
     * @description 获取选中的区域地址
     * @return：区域代码
     */
    public String getSelectLocation(){
        Location area = areaModel.getSelectedItem();
        Location city = cityModel.getSelectedItem();
        Location province = provinceModel.getSelectedItem();
        // Falls back from area to city to province, skipping any selection whose code is empty, so
        // the most specific real choice wins.
        if(area != null && !StringUtil.isEmpty(area.getCode())){
            return areaModel.getSelectedItem().getCode();
        }
        else if(city != null && !StringUtil.isEmpty(city.getCode())){
            // Pads the city code to a six-character code, for example city "1234" gives "123400";
            // the province branch below pads "12" to "120000".
            return cityModel.getSelectedItem().getRegisterCityCode()+"00";
        }
        else if(province != null && !StringUtil.isEmpty(province.getCode())){
            return provinceModel.getSelectedItem().getRegisterProvinceCode()+"0000";
        }
        return "";
    }
    /**
     * @description 获取选中的完整路线
     * @return：完整地址：比如湖北省武汉市洪山区
     */
    public String getFullAddress(){
        Location area = areaModel.getSelectedItem();
        Location city = cityModel.getSelectedItem();
        Location province = provinceModel.getSelectedItem();
        String address = "";
        // Names are joined without separators, so province "P", city "C" and area "A" give "PCA";
        // empty parts are skipped.
        if(province != null){
            address += StringUtil.isEmpty(province.getRegisterProvinceName())?"":province.getRegisterProvinceName();
        }
        if(city != null){
            address += StringUtil.isEmpty(city.getRegisterCityName())?"":city.getRegisterCityName();
        }
        if(area != null){
            address += StringUtil.isEmpty(area.getName())?"":area.getName();
        }
        return address;
    }
    /**
     * @description 省是否选择
     * @return true:未选择 false：已选择
     */
    public boolean isProvinceNoValidate(){
        Location province = provinceModel.getSelectedItem();
        return province == null || StringUtil.isEmpty(province.getCode());
    }
    /**
     * @description 市是否选择
     * @return true:未选择 false：已选择
     */
    public boolean isCityNoValidate(){
        Location province = provinceModel.getSelectedItem();
        Location city = cityModel.getSelectedItem();
        // Cities are required only when a real province is selected and its code is not in
        // Location.MUNICIPALITY; in every other case this returns false.
        if(province != null && !StringUtil.isEmpty(province.getCode()) && !Location.MUNICIPALITY.contains(province.getRegisterProvinceCode())){
            return city == null || StringUtil.isEmpty(city.getCode());
        }
        return false;
    }
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        provinceComBox = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        cityComBox = new javax.swing.JComboBox<>();
        jLabel1 = new javax.swing.JLabel();
        areaComBox = new javax.swing.JComboBox<>();
        nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();
        refreshLinkBtn = new com.mitavio.ui.NLinkButton();

        setOpaque(false);

        // These string items are replaced by initModel right after construction.
        provinceComBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        provinceComBox.setMaximumSize(new java.awt.Dimension(120, 21));
        provinceComBox.setMinimumSize(new java.awt.Dimension(120, 21));

        jLabel2.setText(" ");

        cityComBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cityComBox.setMaximumSize(new java.awt.Dimension(120, 21));
        cityComBox.setMinimumSize(new java.awt.Dimension(120, 21));

        jLabel1.setText(" ");

        areaComBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        areaComBox.setMaximumSize(new java.awt.Dimension(120, 21));
        areaComBox.setMinimumSize(new java.awt.Dimension(120, 21));

        javax.swing.GroupLayout nProcessingPanel1Layout = new javax.swing.GroupLayout(nProcessingPanel1);
        nProcessingPanel1.setLayout(nProcessingPanel1Layout);
        nProcessingPanel1Layout.setHorizontalGroup(
            nProcessingPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );
        nProcessingPanel1Layout.setVerticalGroup(
            nProcessingPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );

        refreshLinkBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshLinkBtn.setText("");
        refreshLinkBtn.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        refreshLinkBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshLinkBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(provinceComBox, 0, 89, Short.MAX_VALUE)
                .addGap(5, 5, 5)
                .addComponent(jLabel2)
                .addGap(5, 5, 5)
                .addComponent(cityComBox, 0, 91, Short.MAX_VALUE)
                .addGap(5, 5, 5)
                .addComponent(jLabel1)
                .addGap(5, 5, 5)
                .addComponent(areaComBox, 0, 90, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(refreshLinkBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(provinceComBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(cityComBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(areaComBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(refreshLinkBtn, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            )
        );
    }// </editor-fold>//GEN-END:initComponents

    private void refreshLinkBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshLinkBtnActionPerformed
        // Starts the same agent as startQuery, and the new run's sequence replaces the stored one
        // in onStarted.
        getAllLocationAgent.start();
    }//GEN-LAST:event_refreshLinkBtnActionPerformed
    /**
     * @description 设置面板可用性
     * @param b 是否可用
     */
    public void setPaneEnabled(boolean b) {
        this.provinceComBox.setEnabled(b);
        this.cityComBox.setEnabled(b);
        this.areaComBox.setEnabled(b);
    }
    /**
     * @description 设置进程条显示控制
     * @param processing 是否显示进程条
     * @param refresh 是否显示重试链接
     */
    public void setProcessingPanelVisible(boolean processing, boolean refresh) {
        // The two flags are independent, so callers can show the progress panel, the retry link,
        // both or neither.
        this.nProcessingPanel1.setVisible(processing);
        this.refreshLinkBtn.setVisible(refresh);
    }
    /**
     * 获取全部地址agent监听
     */
    private AgentListener<List<Location>> getLocationAgentLis = new AgentListener<List<Location>>() {
        @Override
        public void onStarted(long seq) {
            // Recording seq before relaying makes later callbacks from older runs fail the
            // sequence check.
            sequence = seq;
            fireOnStartQuery(seq);
        }

        @Override
        public void onSucceeded(List<Location> result, long seq) {
            // Drops results from a run that a newer start has superseded.
            if(sequence != seq){
                return;
            }
            // A null result keeps the previous caches, yet initData still runs and resets the
            // boxes to the placeholder rows.
            if(result != null){
                provinceList = calProvinceList(result);
                // This must come before calAreasOfCityMap, which reads the citysOfProMap field
                // rather than its argument.
                citysOfProMap = calCitysOfProMap(result);
                catchMap = calAreasOfCityMap(result);
            }
            // Fills the combo boxes before outer listeners hear of success, so they can already
            // call setSelectLocation.
            initData();
            fireOnQuerySuccess(result, seq);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if(sequence != seq){
                return;
            }
            // Caches and combo boxes are left as they were, so a retry can rebuild them.
            fireOnQueryFailed(errMsg, errCode, seq);
        }
    };
    /**
     * 添加agent监听
     */
    public void addListener(AgentListener listener){
        this.listeners.add(listener);
    }
    /**
     * 移除agent监听
     */
    public void removeListener(AgentListener listener){
        this.listeners.remove(listener);
    }
    /**
     * 移除所有agent监听
     */
    public void removeAllListeners(){
        this.listeners.clear();
    }
    /**
     * 查询开始事件
     */
    protected void fireOnStartQuery(long seq) {
        // Listeners are called in the order they were added, on the thread that delivered the
        // agent callback.
        for(AgentListener l : this.listeners){
            l.onStarted(seq);
        }
    }
    /**
     * 查询成功事件
     */
    protected void fireOnQuerySuccess(List<Location> result, long seq) {
        for(AgentListener l : this.listeners){
            l.onSucceeded(result, seq);
        }
    }
    /**
     * 查询失败事件
     */
    protected void fireOnQueryFailed(String msg, int errorCode, long seq) {
        for(AgentListener l : this.listeners){
            l.onFailed(msg, errorCode, seq);
        }
    }
    /**
     * 开始后台查询
     */
    public void startQuery(){
        getAllLocationAgent.start();
    }
    /**
     * 计算省份数据
     */
    private List<Location> calProvinceList(List<Location> result){
        // Keeps the first Location seen for each distinct province code, in order of first
        // appearance; that entry represents its province in the box.
        List<Location> list = new ArrayList<>();
        List<String> newList = new ArrayList<>();
        for(Location location : result){
            if(!newList.contains(location.getRegisterProvinceCode())){
                newList.add(location.getRegisterProvinceCode());
                list.add(location);
            }
        }
        return list;
    }
    /**
     * 计算市数据
     */
    private Map<String, List<Location>> calCitysOfProMap(List<Location> result){
        // LinkedHashMap keeps provinces in first-seen order. For example, entries (12,1201),
        // (12,1201), (12,1202) give {"12": [first, third]}.
        Map<String, List<Location>> map = new LinkedHashMap<>();
        for(Location location : result){
            List<Location> citys = map.get(location.getRegisterProvinceCode());
            if(citys == null){
                citys = new ArrayList<>();
            }
            boolean isFind = false;
            for(Location city : citys){
                if(city.getRegisterCityCode().equals(location.getRegisterCityCode())){
                    isFind = true;
                    break;
                }
            }
            if(!isFind){
                citys.add(location);
            }
            // Putting the list back on every pass is harmless for an existing key and is needed
            // the first time a province is seen.
            map.put(location.getRegisterProvinceCode(), citys);
        }
        return map;
    }
    /**
     * 计算县数据
     */
    private Map<String, Map<String, List<Location>>> calAreasOfCityMap(List<Location> result){
        Map<String, Map<String, List<Location>>> map = new LinkedHashMap<>();
        // For each cached city, scans the whole result for entries with the same province and city
        // code, so the area list includes the city's own representative entry.
        for (Map.Entry<String, List<Location>> entry : citysOfProMap.entrySet()) {
            String provinceCode = entry.getKey();
            List<Location> citys = entry.getValue();
            Map<String, List<Location>> areasMap =  new LinkedHashMap<>();
            for (Location city : citys) {
                List<Location> areas = areasMap.get(city.getRegisterCityCode());
                for(Location location : result){
                    // Both codes are compared because the city code alone is used as the key
                    // inside each province's map.
                    if(location.getRegisterProvinceCode().equals(provinceCode) &&
                            location.getRegisterCityCode().equals(city.getRegisterCityCode())){
                        if(areas == null){
                            areas = new ArrayList<>();
                        }
                        areas.add(location);
                    }
                }
                // The list is never null here, since the city itself came from the result and
                // matches its own codes.
                areasMap.put(city.getRegisterCityCode(), areas);
            }
            map.put(provinceCode, areasMap);
        }
        return map;
    }
    /**
     * 加载省数据
     */
    private void initData(){
        provinceModel.clear();
        // The blank Location at index 0 is the "nothing chosen" row that the empty-code checks
        // elsewhere fall back over.
        provinceModel.add(0, new Location());
        if(provinceList != null && !provinceList.isEmpty()){
            provinceModel.appendObjectList(provinceList);
            //省数据加载完成后，二级地址 cityModel 根据 provinceCombox 联动加载。
        }
        // If this changes the selection, the province listener fires and the cascade reloads
        // cities, then areas, down to an address change event.
        provinceComBox.setSelectedIndex(0);
    }
    /**
     * 联动加载市数据
     */
    private void loadCity(){
        cityModel.clear();
        // Same placeholder pattern as initData; with the blank province selected, its code is
        // absent from the map and only this row remains.
        cityModel.add(0, new Location());
        Location province = provinceModel.getSelectedItem();
        // citysOfProMap stays null until the first successful query, so before that the city box
        // holds only the placeholder.
        if(province != null && this.citysOfProMap != null){
            List<Location> list = this.citysOfProMap.get(province.getRegisterProvinceCode());
            if(list != null && !list.isEmpty()){
                cityModel.appendObjectList(list);
            }
        }
        cityComBox.setSelectedIndex(0);
    }
    /**
     * 联动加载县数据
     */
    private void loadArea(){
        areaModel.clear();
        // The area box always gets at least this blank row, even when the city has no cached
        // areas.
        areaModel.add(0, new Location());
        Location province = provinceModel.getSelectedItem();
        Location city = cityModel.getSelectedItem();
        if(province != null && city != null){
            // Null codes from placeholder rows simply miss in the LinkedHashMaps and yield null.
            List<Location> list = getAreasByProvinceAndCity(province.getRegisterProvinceCode(), city.getRegisterCityCode());
            if(list != null && !list.isEmpty()){
                areaModel.appendObjectList(list);
            }
        }
        areaComBox.setSelectedIndex(0);
    }
     /**
     * 获取地区数据
     */
    private List<Location> getAreasByProvinceAndCity(String province, String city){
        List<Location> locations = null;
        // Returns null, not an empty list, when the caches are unset or either code is unknown;
        // callers check for null.
        if(this.catchMap != null){
            Map<String, List<Location>> map = this.catchMap.get(province);
            if(map != null){
                locations = map.get(city);
            }
        }
        return locations;
    }
    /**
     * 添加地址改变监听
     */
    public void addAreaLocationChangedListener(AreaLocationChangedListener lis){
        // Skips an instance that is already registered, so each listener is notified at most once
        // per change.
        if(!this.areaLocationChangedListeners.contains(lis)){
            this.areaLocationChangedListeners.add(lis);
        }
    }
    /**
     * 移除地址改变监听
     */
    public void removeAreaLocationChangedListener(AreaLocationChangedListener lis){
        // remove alone would do nothing for an absent listener; the contains check does not change
        // the result.
        if(this.areaLocationChangedListeners.contains(lis)){
            this.areaLocationChangedListeners.remove(lis);
        }
    }
    /**
     * 触发地址改变监听
     */
    private void fireOnAreaLocationChanged(String fullAddress){
        // Each listener receives the same joined address string built by getFullAddress.
        for(AreaLocationChangedListener lis : this.areaLocationChangedListeners){
            lis.onAreaLocationChanged(fullAddress);
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox areaComBox;
    private javax.swing.JComboBox cityComBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    /**
     * Shown or hidden only through setProcessingPanelVisible; this panel does not toggle it on its
     * own.
     */
    private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
    private javax.swing.JComboBox provinceComBox;
    private com.mitavio.ui.NLinkButton refreshLinkBtn;
    // End of variables declaration//GEN-END:variables
}
