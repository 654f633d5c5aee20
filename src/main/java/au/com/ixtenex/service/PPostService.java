package au.com.ixtenex.service;

import com.seldatix.framework.service.SCFrameworkService;
import com.seldatix.framework.util.log.SCPrint;

/**
 * Adds only a creation log; all other behaviour comes from SCFrameworkService.
 */
public class PPostService extends SCFrameworkService
{
 
    /****************************************************************************************************/
    // 通用操作
 
    /**
     * 初始化操作
     * 
     */
    @Override
    public void onCreate()
    {
        // super必须在所有初始化之前执行
        super.onCreate();
        
        SCPrint.e("sc-debug", CLASS_NAME + " onCreate");
    } 
    
}
