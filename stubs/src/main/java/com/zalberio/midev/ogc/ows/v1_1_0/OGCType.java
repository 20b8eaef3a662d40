package com.zalberio.midev.ogc.ows.v1_1_0;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's OGC service configuration: who provides the service and how it is
 * identified.
 */
public final class OGCType {

    private ServiceProvider m_serviceProvider;
    private ServiceIdentification m_serviceIdentification;

    public ServiceProvider getServiceProvider() {
        return m_serviceProvider;
    }

    public void setServiceProvider(ServiceProvider serviceProvider) {
        m_serviceProvider = serviceProvider;
    }

    public ServiceIdentification getServiceIdentification() {
        return m_serviceIdentification;
    }

    public void setServiceIdentification(ServiceIdentification serviceIdentification) {
        m_serviceIdentification = serviceIdentification;
    }

    public static final class ServiceProvider {

        private String m_providerName;

        public String getProviderName() {
            return m_providerName;
        }

        public void setProviderName(String providerName) {
            m_providerName = providerName;
        }
    }

    public static final class ServiceIdentification {

        private String m_title;
        private String m_abstract;
        private String m_serviceType;
        private final List<String> m_serviceTypeVersions = new ArrayList<>();

        public String getTitle() {
            return m_title;
        }

        public void setTitle(String title) {
            m_title = title;
        }

        public String getAbstract() {
            return m_abstract;
        }

        public void setAbstract(String abstractText) {
            m_abstract = abstractText;
        }

        public String getServiceType() {
            return m_serviceType;
        }

        public void setServiceType(String serviceType) {
            m_serviceType = serviceType;
        }

        public List<String> getServiceTypeVersions() {
            return m_serviceTypeVersions;
        }
    }
}
