/*
 * Sets PromoAwardActivity.source from the launch intent once the router is initialized, creating
 * Router.instance under a class lock on first use. Otherwise it only logs an error and leaves the
 * activity untouched.
 */
package com.at.welnonix.member.promo;

import com.altemex.router.api.facade.service.SerializationService;

import unnamed.AutowiredInjector;
import unnamed.Logger2;
import unnamed.Router;

/**
 * 推广奖励页面自动装配类
 */
public class PromoAwardActivity$$Router$$Autowired implements AutowiredInjector {

    // 序列化服务引用
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {

        // 确认路由已初始化
        if (Router.initialized) {
            if (Router.instance == null) {
                synchronized (Router.class) {
                    if (Router.instance == null) {
                        Router.instance = new Router();
                    }
                }
            }

            // 获取序列化服务
            serializationService = (SerializationService) Router.getService(SerializationService.class);

            // 获取目标Activity实例并注入属性
            PromoAwardActivity substitute = (PromoAwardActivity)target;
            // getExtras() returns null when the intent carries no extras, so the check keeps the
            // field's current value instead of reading from a missing bundle.
            substitute.source = (
                null != substitute.getIntent().getExtras()
                    ? substitute.getIntent().getExtras().getString("key_data", substitute.source)
                    : substitute.source
            );
            return;
        }

        Logger2.error("Router::Init::Invoke init(context) first!");
    }

}
