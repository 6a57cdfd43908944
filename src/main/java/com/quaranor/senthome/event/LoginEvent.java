package com.quaranor.senthome.event;

// 通过 EventBus 发送的登录事件
public class LoginEvent {
}
