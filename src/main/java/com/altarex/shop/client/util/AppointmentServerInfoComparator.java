package com.altarex.shop.client.util;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.mitavio.util.StringUtil;

import java.util.Comparator;
import java.util.List;

/**
 *
 * 服务信息比较器类
 *
 * <br>
 * Appointment server information comparator.<br>
 * <br>
 */
public class AppointmentServerInfoComparator implements Comparator<AppointmentInfo> {

	@Override
    public int compare(AppointmentInfo o1, AppointmentInfo o2) {
		List<AppointmentServerInfo> infos1 = o1.getAppointmentServerInfoList();
		List<AppointmentServerInfo> infos2 = o2.getAppointmentServerInfoList();
		// A null or empty server list sorts before any non-empty one; two such lists compare
		// equal.
		if(infos1 == null || infos1.isEmpty()) {
		    if(infos2 == null || infos2.isEmpty()) {
		        return 0;
		    }
		    else {
		        return -1;
		    }
		}
		else if(infos2 == null || infos2.isEmpty()) {
            return 1;
        }

		int size1 = infos1.size();
		int size2 = infos2.size();

		String str1 = infos1.get(0).getServerName();
		String str2 = infos2.get(0).getServerName();

		// Next the first entries' server names decide, with a null or empty name sorting first.
		if(StringUtil.isEmpty(str1)) {
		    if(StringUtil.isEmpty(str2)) {
		        return 0;
		    }
		    else {
		        return -1;
		    }
		}
		else if(StringUtil.isEmpty(str2)) {
		    return 1;
		}
		if (str1.equals(str2)) {
		    if(size1 > 1 && size2 > 1) {
    			// s keeps 0 until some later entry differs or infos2 runs out of entries.
    			int s = 0;
                for(int i = 1; i < size1; i++) {
                    // A later entry with no name (any project) counts as empty, so it sorts first.
                    String s1 = StringUtil.isEmpty(infos1.get(i).getServerName()) ? "" : infos1.get(i).getServerName();
                    if(i <= size2 - 1) {
                        String s2 = StringUtil.isEmpty(infos2.get(i).getServerName()) ? "" : infos2.get(i).getServerName();
                        if(! s1.equals(s2)) {
                            s = s1.compareTo(s2);
                            break;
                        }
                    }
                    else {
                        s = 1;  // infos2 没有第 i 项
                    }
                }
                // No later difference was found: o1 sorts first only when infos2 is longer.
                if(s == 0) {
                    if(size2 > size1) {
                        return -1;
                    }
                    return 0;
                }
                return s;
    		}
			// When either list has a single entry, matching first names leave the shorter
			// list first.
			return Integer.compare(size1, size2);
		}
		return str1.compareTo(str2);
    }

}
