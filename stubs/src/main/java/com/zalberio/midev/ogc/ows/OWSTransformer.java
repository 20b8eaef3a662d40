package com.zalberio.midev.ogc.ows;

import com.zalberio.midev.ogc.ows.v1_1_0.OGCType;
import com.zalberio.midev.wmts.ows.CodeTypeBuilder;
import com.zalberio.midev.wmts.ows.LanguageStringTypeBuilder;

import net.opengis.ows.v_1_1_0.ServiceIdentification;
import net.opengis.ows.v_1_1_0.ServiceProvider;

/**
 * Stand-in for the platform's OGC configuration transformer: copies the configuration into the
 * OWS 1.1.0 elements.
 */
public final class OWSTransformer {

    private OWSTransformer() {
    }

    public static ServiceProvider transform(OGCType.ServiceProvider serviceProvider) {
        if (serviceProvider == null) {
            return null;
        }
        ServiceProvider result = new ServiceProvider();
        result.setProviderName(serviceProvider.getProviderName());
        return result;
    }

    public static ServiceIdentification transform(OGCType.ServiceIdentification serviceIdentification) {
        if (serviceIdentification == null) {
            return null;
        }
        ServiceIdentification result = new ServiceIdentification();
        result.getTitle().add(LanguageStringTypeBuilder.build(serviceIdentification.getTitle()));
        result.getAbstract().add(LanguageStringTypeBuilder.build(serviceIdentification.getAbstract()));
        result.setServiceType(CodeTypeBuilder.build(serviceIdentification.getServiceType()));
        result.getServiceTypeVersion().addAll(serviceIdentification.getServiceTypeVersions());
        return result;
    }
}
