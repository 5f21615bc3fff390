// Stand-in for ProtocolControl's ProtocolService (a plugin on the host): lets listeners see and cancel outgoing packets.
package com.ichorpowered.protocolcontrol.service;

import com.ichorpowered.protocolcontrol.event.PacketEvent;
import com.ichorpowered.protocolcontrol.lib.kyori.event.method.annotation.Subscribe;
import net.minecraft.entity.player.EntityPlayerMP;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProtocolService {
    private final Events events = new Events();

    public Events events() {
        return events;
    }

    /** Stand-in hook for the host's connection: hands the packet to the listeners; false when one cancelled it. */
    public boolean post(EntityPlayerMP player, Object packet) {
        return events.post(packet);
    }

    public static class Events {
        private final List<Handler> handlers = new CopyOnWriteArrayList<>();

        /** Subscribes every @Subscribe method taking one PacketEvent; objects without any are accepted. */
        public void register(Object listener) {
            for (Method method : listener.getClass().getMethods()) {
                if (!method.isAnnotationPresent(Subscribe.class) || method.getParameterCount() != 1
                        || method.getParameterTypes()[0] != PacketEvent.class) continue;
                handlers.add(new Handler(listener, method, packetClass(method.getGenericParameterTypes()[0])));
            }
        }

        private static Class<?> packetClass(Type type) {
            if (!(type instanceof ParameterizedType)) return Object.class;
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
            return arg instanceof Class ? (Class<?>) arg : Object.class;
        }

        boolean post(Object packet) {
            PacketEvent<Object> event = new PacketEvent<>(packet);
            for (Handler handler : handlers) {
                if (!handler.packetClass.isInstance(packet)) continue;
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException e) {
                    e.getCause().printStackTrace();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return !event.cancelled();
        }
    }

    private static class Handler {
        final Object listener;
        final Method method;
        final Class<?> packetClass;

        Handler(Object listener, Method method, Class<?> packetClass) {
            this.listener = listener;
            this.method = method;
            this.packetClass = packetClass;
        }
    }
}
