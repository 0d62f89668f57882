/*
 * Copies launch arguments into a MemberActivity once the router is initialized. inject creates
 * Router.instance under a class lock on first use, fetches the serialization service, and reads
 * the "is_vip" intent extra. If the router is not initialized, it logs an error and injects
 * nothing.
 */
package com.at.welnonix.member;

import com.altemex.router.api.facade.service.SerializationService;

import unnamed.AutowiredInjector;
import unnamed.Logger2;
import unnamed.Router;

/**
 * 会员中心页面自动装配类
 */
public class MemberActivity$$Router$$Autowired implements AutowiredInjector {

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
            MemberActivity substitute = (MemberActivity)target;
            // The field's current value is the default, so a missing extra leaves isVip unchanged.
            substitute.isVip = substitute.getIntent().getBooleanExtra("is_vip", substitute.isVip);
            return;
        }

        Logger2.error("Router::Init::Invoke init(context) first!");
    }

}
