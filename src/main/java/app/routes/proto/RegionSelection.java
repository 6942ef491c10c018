package app.routes.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Collections;
import java.util.List;

public final class RegionSelection extends GeneratedMessageLite<RegionSelection, RegionSelection.Builder> implements MessageLiteOrBuilder {
   public static final int ALLROUTESSELECTED_FIELD_NUMBER = 3;
   private static final RegionSelection DEFAULT_INSTANCE = new RegionSelection();
   public static final int REGIONCODE_FIELD_NUMBER = 1;
   public static final int SELECTEDROUTES_FIELD_NUMBER = 2;
   private static volatile Parser<RegionSelection> PARSER;
   private boolean allRoutesSelected_;
   private String regionCode_ = "";
   private Internal.ProtobufList<RouteInfo2> selectedRoutes_ = (Internal.ProtobufList<RouteInfo2>) (Internal.ProtobufList) emptyProtobufList();

   static {
      GeneratedMessageLite.registerDefaultInstance(RegionSelection.class, DEFAULT_INSTANCE);
   }

   public final List<RouteInfo2> getSelectedRoutesList() {
      return this.selectedRoutes_;
   }

   public static void clearSelectedRoutes(RegionSelection message) {
      message.selectedRoutes_ = (Internal.ProtobufList<RouteInfo2>) (Internal.ProtobufList) emptyProtobufList();
   }

   public static void setAllRoutesSelected(RegionSelection message, boolean value) {
      message.allRoutesSelected_ = value;
   }

   public final String getRegionCode() {
      return this.regionCode_;
   }

   public static void setRegionCode(RegionSelection message, String value) {
      value.getClass();
      message.regionCode_ = value;
   }

   public final boolean getAllRoutesSelected() {
      return this.allRoutesSelected_;
   }

   /** The generated lite entry point; the arguments only serve merge and memoization, which the cases below ignore. */
   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      return dynamicMethod(method);
   }

   // Cases follow the ordinal order of MethodToInvoke.
   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method) {
      switch(method.ordinal()) {
      case 0:
         return (byte)1;
      case 1:
         return null;
      case 2:
         Object[] objects = {"regionCode_", "selectedRoutes_", RouteInfo2.class, "allRoutesSelected_"};
         // proto3, fields 1-3: regionCode (string checked as UTF-8), selectedRoutes (repeated RouteInfo2), allRoutesSelected (bool).
         return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0001\u0000\u0001\u0208\u0002\u001b\u0003\u0007", objects);
      case 3:
         return new RegionSelection();
      case 4:
         return new RegionSelection.Builder();
      case 5:
         return DEFAULT_INSTANCE;
      case 6:
         Parser parser = PARSER;
         if(parser == null) {
            synchronized(RegionSelection.class) {
               parser = PARSER;
               if(parser == null) {
                  parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         return parser;
      default:
         throw new UnsupportedOperationException();
      }
   }

   public static void addAllSelectedRoutes(RegionSelection message, Iterable values) {
      Internal.ProtobufList<RouteInfo2> routes = message.selectedRoutes_;
      if(!routes.isModifiable()) {
         int size = routes.size();
         message.selectedRoutes_ = routes.mutableCopyWithCapacity(size == 0?10:size * 2);
      }

      AbstractMessageLite.addAll(values, message.selectedRoutes_);
   }

   public static RegionSelection getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static RegionSelection.Builder newBuilder() {
      return (RegionSelection.Builder)DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER);
   }

   public static final class Builder extends GeneratedMessageLite.Builder<RegionSelection, RegionSelection.Builder> {
      public Builder() {
         super(RegionSelection.getDefaultInstance());
      }

      // The accessors that a generated lite builder has: each write copies the message first.
      public String getRegionCode() {
         return instance.getRegionCode();
      }

      public Builder setRegionCode(String value) {
         copyOnWrite();
         RegionSelection.setRegionCode(instance, value);
         return this;
      }

      public boolean getAllRoutesSelected() {
         return instance.getAllRoutesSelected();
      }

      public Builder setAllRoutesSelected(boolean value) {
         copyOnWrite();
         RegionSelection.setAllRoutesSelected(instance, value);
         return this;
      }

      public List<RouteInfo2> getSelectedRoutesList() {
         return Collections.unmodifiableList(instance.getSelectedRoutesList());
      }

      public Builder clearSelectedRoutes() {
         copyOnWrite();
         RegionSelection.clearSelectedRoutes(instance);
         return this;
      }

      public Builder addAllSelectedRoutes(Iterable<? extends RouteInfo2> values) {
         copyOnWrite();
         RegionSelection.addAllSelectedRoutes(instance, values);
         return this;
      }
   }
}
