/*
 * Parses timestamps in a fixed pattern and builds a VIP status label from the first feature of the
 * cached login data.
 */
package com.dravetix.cartoon.util;

import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.common.vo.UserFeatureVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateTimeUtil {

	public static Date getDate(String sDateTime) {
		// Starts as the current time, so a string that fails to parse yields now rather than null.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		try {
			date = sdf.parse(sDateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;

	}

	public static String getVipTimeDes() {
		String expireTimeStr = "";
		List<UserFeatureVO> userFeatures = CacheUtils.getLoginData()
				.getUserFeatures();
		String vipTimeTxt = "VIP用户";
		// Only the first feature is examined; a null or empty list keeps the plain VIP label.
		if(userFeatures!=null&&userFeatures.size()>0){	
			if(userFeatures.get(0).isLimitExpireTime()){
				expireTimeStr =userFeatures.get(0).getExpireTime().toString();
				SimpleDateFormat simpleRmbDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd", Locale.CHINA);
				
				String expireTimeStrFormat="";
				try {
					// parse reads only the leading year-month-day text, so any trailing time part
					// of the expire time string is dropped; on failure the suffix stays empty.
					Date date=  simpleRmbDateFormat.parse(expireTimeStr);
					if(date!=null){
						expireTimeStrFormat=simpleRmbDateFormat.format(date);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				vipTimeTxt = "VIP用户 截止" + expireTimeStrFormat;
			}else if(userFeatures.get(0).isLimitAmount()){
				
			}
			
			// Neither limit means a permanent membership; a feature limited only by amount keeps
			// the plain label.
			if(!userFeatures.get(0).isLimitExpireTime() &&! userFeatures.get(0).isLimitAmount()){
				vipTimeTxt = "VIP永久会员";
			}		
		}
		
		return vipTimeTxt;

	}

}
